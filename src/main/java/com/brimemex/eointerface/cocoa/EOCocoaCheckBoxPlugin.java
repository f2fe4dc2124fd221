package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.foundation.NSObject;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

/**
 * Connects an NSButton or an NSButtonCell used as a check box to an EOValueAssociation: the value
 * is shown as the button's on/off state, and a click is reported.
 */
public class EOCocoaCheckBoxPlugin extends EOValueAssociation.ValuePlugin {

    /**
     * Target of the check box's action. It reports clicks unless the plugin is ignoring changes.
     */
    private static class _CheckBoxAdaptor extends NSObject {

        private final EOCocoaCheckBoxPlugin owner;

        private _CheckBoxAdaptor(EOCocoaCheckBoxPlugin plugin) {
            owner = plugin;
        }

        public void action() {
            if (!owner._ignoreChanges) {
                ((EOValueAssociation)owner.association()).widgetDidChange();
            }
        }

    }

    /** @private */ private boolean _ignoreChanges;
    /** @private */ private _CheckBoxAdaptor _checkBoxAdaptor;

    public EOCocoaCheckBoxPlugin(EOWidgetAssociation eoAssociation, Object obj) {
        super(eoAssociation, obj);
        // Changes stay ignored until establishConnection installs the target.
        this._ignoreChanges = true;
    }

    /**
     * @private
     */
    public void establishConnection() {
        this._checkBoxAdaptor = new _CheckBoxAdaptor(this);
        EOCocoaUtilities.retainObject(this._checkBoxAdaptor);
        EOCocoaButtonPlugin._setCellTarget(widget(), this._checkBoxAdaptor);
        this._ignoreChanges = false;
    }

    /**
     * @private
     */
    public void breakConnection() {
        this._ignoreChanges = true;
        EOCocoaButtonPlugin._setCellTarget(widget(), null);
        EOCocoaUtilities.releaseObject(this._checkBoxAdaptor);
        this._checkBoxAdaptor = null;
    }

    public String[] widgetKeysTaken() {
        return new String[] { "target", "action" };
    }

    /**
     * A true Boolean, or a non-zero number, turns the check box on; any other value turns it off.
     */
    public void setValue(Object value, boolean editable) {
        this._ignoreChanges = true;
        try {
            boolean on = Boolean.TRUE.equals(value) || (value instanceof Number && ((Number)value).intValue() != 0);
            NSCell cell = EOCocoaButtonPlugin._cellForWidget(widget());
            cell.setState(on ? NSCell.OnState : NSCell.OffState);
            cell.setEnabled(editable);
        } finally {
            this._ignoreChanges = false;
        }
    }

    /**
     * @return Boolean.TRUE when the check box is on, else Boolean.FALSE.
     */
    public Object value() {
        return Boolean.valueOf(EOCocoaButtonPlugin._cellForWidget(widget()).state() == NSCell.OnState);
    }

}
