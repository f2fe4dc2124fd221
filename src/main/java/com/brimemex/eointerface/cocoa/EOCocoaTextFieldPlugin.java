package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSGregorianDate;
import com.apple.cocoa.foundation.NSObject;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;
import com.brimemex.foundation.NSTimestamp;

/**
 * Connects an NSTextField, NSTextFieldCell or NSFormCell to an EOTextAssociation or an
 * EOPickTextAssociation: the value is shown through the cell's formatter, and the typed value is
 * reported when the user ends the edit, which sends the cell's action.
 */
public class EOCocoaTextFieldPlugin extends EOValueAssociation.ValuePlugin implements EOWidgetAssociation.WidgetPlugin.Formatting {

    /**
     * Target of the text field's action. It reports the end of an edit unless the plugin is
     * ignoring changes.
     */
    private static class _TextFieldAdaptor extends NSObject {

        private final EOCocoaTextFieldPlugin owner;

        private _TextFieldAdaptor(EOCocoaTextFieldPlugin plugin) {
            owner = plugin;
        }

        public void action() {
            if (!owner._ignoreChanges) {
                ((EOValueAssociation)owner.association()).widgetDidChange();
            }
        }

    }

    /** @private */ private boolean _ignoreChanges;
    /** @private */ private _TextFieldAdaptor _textFieldAdaptor;

    public EOCocoaTextFieldPlugin(EOWidgetAssociation eoAssociation, Object obj) {
        super(eoAssociation, obj);
        // Changes stay ignored until establishConnection installs the target.
        this._ignoreChanges = true;
    }

    /**
     * @private
     */
    public void establishConnection() {
        this._textFieldAdaptor = new _TextFieldAdaptor(this);
        EOCocoaUtilities.retainObject(this._textFieldAdaptor);
        EOCocoaButtonPlugin._setCellTarget(widget(), this._textFieldAdaptor);
        this._ignoreChanges = false;
    }

    /**
     * @private
     */
    public void breakConnection() {
        this._ignoreChanges = true;
        EOCocoaButtonPlugin._setCellTarget(widget(), null);
        EOCocoaUtilities.releaseObject(this._textFieldAdaptor);
        this._textFieldAdaptor = null;
    }

    public String[] widgetKeysTaken() {
        return new String[] { "target", "action" };
    }

    /**
     * Timestamps are set as Cocoa dates, so that the cell's formatter receives a date value.
     */
    public void setValue(Object value, boolean editable) {
        this._ignoreChanges = true;
        try {
            NSCell cell = EOCocoaButtonPlugin._cellForWidget(widget());
            if (value instanceof NSTimestamp) {
                value = EOCocoaUtilities.gregorianDateForTimestamp((NSTimestamp)value);
            }
            cell.setObjectValue(value);
            cell.setEditable(editable);
        } finally {
            this._ignoreChanges = false;
        }
    }

    /**
     * The cell's value as its formatter parsed it; Cocoa dates become timestamps again.
     */
    public Object value() {
        Object value = EOCocoaButtonPlugin._cellForWidget(widget()).objectValue();
        if (value instanceof NSGregorianDate) {
            value = EOCocoaUtilities.timestampForGregorianDate((NSGregorianDate)value);
        }
        return value;
    }

    public void setValueFormatter(Object formatter) {
        EOCocoaButtonPlugin._cellForWidget(widget()).setFormatter((NSFormatter)formatter);
    }

    public Object valueFormatter() {
        return EOCocoaButtonPlugin._cellForWidget(widget()).formatter();
    }

}
