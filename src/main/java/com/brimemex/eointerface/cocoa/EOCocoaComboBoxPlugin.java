/*
 * Binds an NSComboBox to an EOValueSelectionAssociation. A private adaptor object acts as both the
 * combo box's delegate and its data source. establishConnection creates, retains and installs the
 * adaptor as delegate. setTitlesFromObjects installs it as data source, and breakConnection
 * detaches and releases it, so establishConnection must run before items are set. While the plugin
 * itself changes the list or the selection, _ignoreChanges stays raised, so those changes are not
 * reported to the association as user changes. Titles are built lazily and cached until the item
 * values change.
 */
package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSComboBox;
import com.apple.cocoa.foundation.NSException;
import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;
import com.brimemex.eointerface.EOValueSelectionAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;
import com.brimemex.foundation.NSForwardException;

/**
 * EOCocoaComboBoxPlugin is the combo box counterpart of
 * EOCocoaPopUpButtonPlugin, with the exception that this
 * plugin uses an NSComboBox instead of an NSPopUpButton.
 */
public class EOCocoaComboBoxPlugin extends EOValueSelectionAssociation.ValueSelectionPlugin implements EOWidgetAssociation.WidgetPlugin.Formatting {

    /** @private */ private boolean _ignoreChanges;
    /** @private */ private String[] _titles;
    /** @private */ private Object[] _objectValues;
    /** @private */ private _ComboBoxAdaptor _comboBoxAdaptor;

    /**
     * Receives the combo box's delegate notifications and data-source queries and answers them
     * from the owning plugin's fields.
     */
    private static class _ComboBoxAdaptor extends NSObject {

        /** @private */ private final EOCocoaComboBoxPlugin owner;

        private _ComboBoxAdaptor(EOCocoaComboBoxPlugin plugin) {
            owner = plugin;
        }

        /**
         * Selection changes made while _ignoreChanges is set (before connection, during list
         * reloads or programmatic selection, after breakConnection) are dropped, so only user
         * changes reach the association.
         */
        public void comboBoxSelectionDidChange(NSNotification notification) {
            if (!owner._ignoreChanges) {
                owner._action();
            }
        }

        public Object comboBoxObjectValueForItemAtIndex(NSComboBox comboBox, int index) {
            // Out-of-range indexes, including negatives, give null instead of throwing, as does a
            // missing list; with 3 values, index 3 returns null.
            if (owner._objectValues != null && index < owner._objectValues.length && index >= 0) {
                return owner._objectValues[index];
            } else {
                return null;
            }
        }

        public int numberOfItemsInComboBox(NSComboBox comboBox) {
            // Reports zero items when no values are stored, including after
            // setTitlesFromObjects(null).
            return owner._objectValues == null ? 0 : owner._objectValues.length;
        }

    }


    public EOCocoaComboBoxPlugin(EOWidgetAssociation eowidgetassociation, Object obj) {
        super(eowidgetassociation, obj);
        NSComboBox  ncbCombo;
        
        // The widget must be an NSComboBox, since any other type fails this cast; making it
        // non-editable stops the user from typing free text.
        ncbCombo = (NSComboBox)obj;
        ncbCombo.setEditable(false);
        // Changes stay ignored until establishConnection clears the flag.
        this._ignoreChanges = true;
        this._titles = null;
        this._objectValues = null;
    }

    /**
     * @private
     */
    public void establishConnection() {
        this._comboBoxAdaptor = new _ComboBoxAdaptor(this);
        // Kept retained through EOCocoaUtilities until breakConnection releases it.
        EOCocoaUtilities.retainObject(this._comboBoxAdaptor);

        NSComboBox ncbCombo = (NSComboBox) widget();
        ncbCombo.setDelegate(this._comboBoxAdaptor);

        this._titles = null;
        this._objectValues = null;
        this._ignoreChanges = false;
    }

    /**
     * @private 
     */
    public void breakConnection() {
        // Raised first, so detaching the delegate and data source cannot report a selection
        // change.
        this._ignoreChanges = true;
        NSComboBox  ncbCombo;
        
        ncbCombo = (NSComboBox)widget();
        ncbCombo.setDelegate(null);
        // The data source is cleared only when it is this adaptor, which is the case once
        // setTitlesFromObjects has installed it.
        if( ncbCombo.dataSource() == this._comboBoxAdaptor ) {
            ncbCombo.setUsesDataSource(false);
            ncbCombo.setDataSource(null);
        }
        this._titles = null;
        this._objectValues = null;
        EOCocoaUtilities.releaseObject(this._comboBoxAdaptor);
        this._comboBoxAdaptor = null;
    }

    /**
     * Both keys are claimed because the adaptor occupies both roles.
     */
    public String[] widgetKeysTaken() {
        return new String[] { "delegate", "dataSource" };
    }

    public void setTitlesFromObjects(Object objects[]) {
        this._ignoreChanges = true;
        try {
            NSComboBox ncbCombo = (NSComboBox) widget();
            if(objects != null) {
                // Values are copied into a new array: each NSTimestamp becomes a Cocoa gregorian
                // date via EOCocoaUtilities, and any other value is stored as is.
                this._objectValues = new Object[objects.length];
                for(int i = 0; i < objects.length; i++) {
                    if (objects[i] instanceof com.brimemex.foundation.NSTimestamp){
                        com.brimemex.foundation.NSTimestamp ts = (com.brimemex.foundation.NSTimestamp)objects[i];
                        this._objectValues[i] = EOCocoaUtilities.gregorianDateForTimestamp(ts);                     
                    } else {
                        this._objectValues[i] = objects[i];   
                    }                    
                }
                // Drops the cached titles, so titles() rebuilds them from the new values.
                this._titles = null;
            } else {
                // A null array gives an empty cached title list and zero items.
                this._titles = new String[0];
                this._objectValues = null;
            }
            // Switches the combo box to data-source mode and reloads it, so items are then read
            // through numberOfItemsInComboBox and comboBoxObjectValueForItemAtIndex.
            ncbCombo.setUsesDataSource(true);
            ncbCombo.setDataSource(this._comboBoxAdaptor);
            ncbCombo.reloadData();
        } finally {
            this._ignoreChanges = false;
        }
    }

    public String[] titles() {
        if(this._titles != null) {
            return this._titles;
        }
        // Each title comes from the combo box's formatter when one is set, otherwise from
        // toString, and a null item gives a null title.
        NSFormatter nsformatter = (NSFormatter)valueFormatter();
        if(this._objectValues != null) {
            this._titles = new String[this._objectValues.length];
            for(int i = 0; i < this._objectValues.length; i++) {
                if(nsformatter != null) {
                    try {
                        this._titles[i] = nsformatter.stringForObjectValue(this._objectValues[i]);
                    } catch(NSFormatter.FormattingException nsformattingexception) {
                        // Formatting failures are rethrown unchecked, wrapped in
                        // NSForwardException.
                        throw new NSForwardException(nsformattingexception);
                    }
                } else {
                    this._titles[i] = this._objectValues[i] == null ? null : this._objectValues[i].toString();
                }
            }
        } else {
            // Without stored values, titles are taken from the combo box's own items.
            NSComboBox ncbCombo = (NSComboBox) widget();
            int j = ncbCombo.numberOfItems();
            this._titles = new String[j];
            for(int k = 0; k < j; k++) {
                Object obj = ncbCombo.itemObjectValueAtIndex(k);
                if(nsformatter != null) {
                    try {
                        this._titles[k] = nsformatter.stringForObjectValue(obj);
                    }
                    catch(NSFormatter.FormattingException nsformattingexception1) {
                        throw new NSForwardException(nsformattingexception1);
                    }
                } else {
                    this._titles[k] = obj == null ? null : obj.toString();
                }
            }

        }
        return this._titles;
    }

    public void setSelectionIndex(int newIndex, boolean flag) {
        this._ignoreChanges = true;
        try {
            NSComboBox ncbCombo = (NSComboBox) widget();
            // The selection is touched only when the index changes. If selectItemAtIndex throws
            // for the new index, the old item is deselected and the text emptied.
            int oldIndex = this.selectionIndex();
            if (newIndex != oldIndex) {
                try {
                    ncbCombo.selectItemAtIndex(newIndex);
                } catch (NSException nsexception) {
                    ncbCombo.deselectItemAtIndex(oldIndex);
                    ncbCombo.setStringValue("");
                }
            } else if (newIndex < 0) {
                    ncbCombo.setStringValue("");
            }
            // The enabled state is applied whether or not the selection changed.
            ncbCombo.setEnabled(flag);
        } finally {
            this._ignoreChanges = false;
        }
    }

    public int selectionIndex() {
        return ((NSComboBox)widget()).indexOfSelectedItem();
    }

    /**
     * The argument must be an NSFormatter or null, or the cast fails; titles() uses this formatter
     * for later titles.
     */
    public void setValueFormatter(Object obj) {
        ((NSComboBox)widget()).setFormatter((NSFormatter)obj);
    }

    public Object valueFormatter() {
        return ((NSComboBox)widget()).formatter();
    }

    /**
     * Reached through the adaptor only when a selection change is not being ignored, and notifies
     * the association.
     */
    protected void _action() {
        ((EOValueSelectionAssociation)association()).widgetSelectionDidChange();
    }

}
