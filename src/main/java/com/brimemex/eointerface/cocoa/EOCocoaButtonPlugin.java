package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;
import com.brimemex.eointerface.EOActionWidgetAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

/**
 * Connects an NSButton or an NSButtonCell to an EOActionWidgetAssociation: a click on the button
 * reaches the association through the button's target and action.
 */
public class EOCocoaButtonPlugin extends EOWidgetAssociation.WidgetPlugin {

    /**
     * Target of the button's action. It is created in establishConnection and released in
     * breakConnection.
     */
    private static class _ButtonAdaptor extends NSObject {

        private final EOCocoaButtonPlugin owner;

        private _ButtonAdaptor(EOCocoaButtonPlugin plugin) {
            owner = plugin;
        }

        public void action() {
            ((EOActionWidgetAssociation)owner.association()).widgetDidPerformAction();
        }

    }

    /** @private */ private _ButtonAdaptor _buttonAdaptor;

    public EOCocoaButtonPlugin(EOWidgetAssociation eoAssociation, Object obj) {
        super(eoAssociation, obj);
    }

    /**
     * The cell that holds a control's target, action and state, or the widget itself when it is a
     * cell.
     */
    static NSCell _cellForWidget(Object widget) {
        return (widget instanceof NSControl) ? ((NSControl)widget).cell() : (NSCell)widget;
    }

    /**
     * Makes the adaptor the target of the action of the widget's cell, or clears both when the
     * adaptor is null.
     */
    static void _setCellTarget(Object widget, NSObject adaptor) {
        NSCell cell = _cellForWidget(widget);
        cell.setTarget(adaptor);
        // The selector takes no arguments, matching the adaptors' action().
        cell.setAction((adaptor != null) ? new NSSelector("action", new Class[0]) : null);
    }

    /**
     * @private
     */
    public void establishConnection() {
        this._buttonAdaptor = new _ButtonAdaptor(this);
        EOCocoaUtilities.retainObject(this._buttonAdaptor);
        _setCellTarget(widget(), this._buttonAdaptor);
    }

    /**
     * @private
     */
    public void breakConnection() {
        _setCellTarget(widget(), null);
        EOCocoaUtilities.releaseObject(this._buttonAdaptor);
        this._buttonAdaptor = null;
    }

    public String[] widgetKeysTaken() {
        return new String[] { "target", "action" };
    }

}
