package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSText;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

/**
 * Connects an NSText to an EOTextAssociation: the value is shown as the text's string, and the
 * edited string is reported when editing ends.
 */
public class EOCocoaTextPlugin extends EOValueAssociation.ValuePlugin {

    /**
     * Delegate of the text. It reports the end of an edit unless the plugin is ignoring changes.
     */
    private static class _TextAdaptor extends NSObject {

        private final EOCocoaTextPlugin owner;

        private _TextAdaptor(EOCocoaTextPlugin plugin) {
            owner = plugin;
        }

        public void textDidEndEditing(NSNotification nsnotification) {
            if (!owner._ignoreChanges) {
                ((EOValueAssociation)owner.association()).widgetDidChange();
            }
        }

    }

    /** @private */ private boolean _ignoreChanges;
    /** @private */ private _TextAdaptor _textAdaptor;

    public EOCocoaTextPlugin(EOWidgetAssociation eoAssociation, Object obj) {
        super(eoAssociation, obj);
        // Changes stay ignored until establishConnection installs the delegate.
        this._ignoreChanges = true;
    }

    /**
     * @private
     */
    public void establishConnection() {
        this._textAdaptor = new _TextAdaptor(this);
        EOCocoaUtilities.retainObject(this._textAdaptor);
        ((NSText)widget()).setDelegate(this._textAdaptor);
        this._ignoreChanges = false;
    }

    /**
     * @private
     */
    public void breakConnection() {
        this._ignoreChanges = true;
        ((NSText)widget()).setDelegate(null);
        EOCocoaUtilities.releaseObject(this._textAdaptor);
        this._textAdaptor = null;
    }

    public String[] widgetKeysTaken() {
        return new String[] { "delegate" };
    }

    /**
     * A null value is shown as an empty string, any other as its toString().
     */
    public void setValue(Object value, boolean editable) {
        this._ignoreChanges = true;
        try {
            NSText text = (NSText)widget();
            text.setString(value == null ? "" : value.toString());
            text.setEditable(editable);
        } finally {
            this._ignoreChanges = false;
        }
    }

    public Object value() {
        return ((NSText)widget()).string();
    }

}
