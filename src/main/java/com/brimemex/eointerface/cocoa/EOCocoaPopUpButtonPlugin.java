package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSException;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;
import com.brimemex.eointerface.EOValueSelectionAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

/**
 * Implements the connection between the Cocoa Java PopUpButton
 * and the EOInterface framework.<br/>

 * This class allows PopUpButtons objects created in the Interface Builder
 * tool to be connected to and manipulated by objects of the
 * <code>EOValueSelectionAssociation</code> class.
 * It extends <code>ValueSelectionPlugin</code> to provide the appropriate behavior.
 */

public class EOCocoaPopUpButtonPlugin extends EOValueSelectionAssociation.ValueSelectionPlugin {

    /**
     * Target of the pop-up button's action. It forwards user selections unless the plugin is
     * ignoring changes.
     */
    private static class _PopUpButtonAdaptor extends NSObject {

        private final EOCocoaPopUpButtonPlugin owner;

        private _PopUpButtonAdaptor(EOCocoaPopUpButtonPlugin plugin) {
            owner = plugin;
        }

        public void action() {
            if (!owner._ignoreChanges) {
                owner._action();
            }
        }

    }

    /** @private */ private boolean _ignoreChanges;
    /** @private */ private String _titles[];
    /** @private */ private int _selectionIndex;
    /** @private */ private _PopUpButtonAdaptor _popUpAdaptor;

    
	/**
	 * @param eoAssociation An EOValueSelectionAssociation.
	 * @param obj A PopUpButton in Interface Builder tool with which this channel must
	 * be connected.
	 **/
    public EOCocoaPopUpButtonPlugin(EOWidgetAssociation eoAssociation, Object obj) {
        super(eoAssociation, obj);
        // Changes stay ignored until establishConnection installs the target.
        this._ignoreChanges = true;
        this._titles = null;
        this._selectionIndex = NoSelection;
    }


    /**
     * @private
     */
    public void establishConnection() {
        this._popUpAdaptor = new _PopUpButtonAdaptor(this);
        EOCocoaUtilities.retainObject(this._popUpAdaptor);
        NSPopUpButton nspopupbutton = (NSPopUpButton) widget();
        nspopupbutton.setTarget(this._popUpAdaptor);
        // The selector takes no arguments, matching _PopUpButtonAdaptor.action().
        nspopupbutton.setAction(new NSSelector("action", new Class[0]));
        this._titles = null;
        this._selectionIndex = NoSelection;
        this._ignoreChanges = false;
    }

    /** 
     * Breaks the connection between this plugin and the EOAssociation.
     * @private
     */
    public void breakConnection() {
        // Set before the teardown so nothing during it reaches the association.
        this._ignoreChanges = true;
        NSPopUpButton nspopupbutton = (NSPopUpButton) widget();
        nspopupbutton.setTarget(null);
        nspopupbutton.setAction(null);
        this._titles = null;
        this._selectionIndex = NoSelection;
        EOCocoaUtilities.releaseObject(this._popUpAdaptor);
        this._popUpAdaptor = null;
    }

	/**
	 * @private
	 * Overridden to protect target and action.
	 */
    public String[] widgetKeysTaken() {
        // Claimed because the adaptor occupies target and action.
        return new String[] { "target", "action" };
    }

	/**
	 * Sets the object values of the PopUpButton based on the given <code>objects</code> array.
	 * Uses the <code>toString()</code> method of the given objects to obtain the values.
	 * @param objects
     * .Array of objects from which values will be taken and places in the popup button.
     */
    public void setTitlesFromObjects(Object objects[]) {
        this._ignoreChanges = true;
        try {
            NSPopUpButton nspopupbutton = (NSPopUpButton) widget();
            // Old items are removed first. A null array leaves the button empty and caches an
            // empty title list.
            nspopupbutton.removeAllItems();
            if (objects != null)
            {
                this._titles = new String[objects.length];
                for (int i = 0; i < objects.length; i++)
                {
                    // A null object gets an empty title.
                    this._titles[i] = objects[i] == null ? "" : objects[i].toString();
                    nspopupbutton.addItem(this._titles[i]);
                }

            } else
            {
                this._titles = new String[0];
            }
        } finally
        {
            // Restored in finally so an exception does not leave changes ignored.
            this._ignoreChanges = false;
        }
    }

	/**
	 * @return String[] The objects values in the PopUpButton.
	 */
    public String[] titles() {
        // Cached until setTitlesFromObjects or breakConnection replaces it. Otherwise the titles
        // are read from the button's items.
        if (this._titles != null) {
            return this._titles;
        }
        NSPopUpButton nspopupbutton = (NSPopUpButton)widget();
        NSArray nsarray = nspopupbutton.itemTitles();
        int i = nsarray.count();
        this._titles = new String[i];
        for (int j = 0; j < i; j++) {
            Object obj = nsarray.objectAtIndex(j);
            this._titles[j] = obj == null ? null : obj.toString();
        }

        return this._titles;
    }

	/**
	 * Selects the item at index <code>index</code>.
     * @param index
     * .The index to select. 
     */
    public void setSelectionIndex(int index, boolean flag)
    {
        this._ignoreChanges = true;
        try
        {
            NSPopUpButton nspopupbutton = (NSPopUpButton) widget();
            // Only a different index is selected. _selectionIndex changes only when the selection
            // succeeds, and a failing index clears the selection instead.
            if (index != nspopupbutton.indexOfSelectedItem())
                try {
                    nspopupbutton.selectItemAtIndex(index);
                    this._selectionIndex = index;
                } catch (NSException nsexception) {
                    nspopupbutton.selectItem(null);
                }
            // The enabled state is applied even when the selection is unchanged.
            nspopupbutton.setEnabled(flag);
        } finally {
            this._ignoreChanges = false;
        }
    }

	/**
	 * @return The index of the currently selected item.
	 **/
    public int selectionIndex() {
        return ((NSPopUpButton) widget()).indexOfSelectedItem();
    }

    /** @private */
    protected void _action() {
        ((EOValueSelectionAssociation)association()).widgetSelectionDidChange();
    }

}
