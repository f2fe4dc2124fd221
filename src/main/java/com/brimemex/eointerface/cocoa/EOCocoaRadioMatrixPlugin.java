package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSButtonCell;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;
import com.brimemex.eointerface.EOValueSelectionAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

/**
 * Implements the connection between the an NSMatrix containing NSButtonCells in 
 * radio mode, and the EOInterface framework.<br/>

 * This class allows NSMatrixes with NSButtonCells objects, in this case,
 * created in the Interface Builder tool, to be connected to and manipulated by objects 
 * of the <code>EOValueSelectionAssociation</code> class.  
 * This plugin extends <code>ValueSelectionPlugin</code> to provide the appropriate behavior.
 */


public class EOCocoaRadioMatrixPlugin extends EOValueSelectionAssociation.ValueSelectionPlugin implements EOWidgetAssociation.WidgetPlugin.Formatting {

    /**
     * Delegate and target of the matrix. Both the end of text editing and the selection action
     * report a selection change.
     */
    private static class _MatrixAdaptor extends NSObject {

        private final EOCocoaRadioMatrixPlugin owner;

        private _MatrixAdaptor(EOCocoaRadioMatrixPlugin plugin) {
            owner = plugin;
        }

        public void textDidEndEditing(NSNotification nsnotification) {
            owner._action();
        }

        public void selectionChanged() {
            owner._action();
        }

    }

    /** @private */ private boolean _ignoreChanges;
    /** @private */ private String _titles[];
    /** @private */ private _MatrixAdaptor _matrixAdaptor;

	/**
	 * @param eoAssociation the EOAssociation connecting to this plugin.
	 * @param obj The NSMatrix control from Interface Builder to which this plugin must connect.
	 */
    public EOCocoaRadioMatrixPlugin(EOWidgetAssociation eoAssociation, Object obj) {
        super(eoAssociation, obj);
        ((NSMatrix)obj).setAllowsEmptySelection(true);
        this._ignoreChanges = true;
        this._titles = null;
    }

    /**
     * @private
     */
    public void establishConnection() {
        this._matrixAdaptor = new _MatrixAdaptor(this);
        EOCocoaUtilities.retainObject(this._matrixAdaptor);
        NSMatrix nsmatrix = (NSMatrix) widget();
        nsmatrix.setDelegate(this._matrixAdaptor);
        nsmatrix.setTarget(this._matrixAdaptor);
        // The selector takes no arguments, matching _MatrixAdaptor.selectionChanged().
        nsmatrix.setAction(new NSSelector("selectionChanged", new Class[0]));
        this._ignoreChanges = false;
    }

    /**
     * Disconnects the matrix from its adaptor and releases the adaptor.
     * @private
     */
    public void breakConnection() {
        this._ignoreChanges = true;
        NSMatrix nsmatrix = (NSMatrix) widget();
        nsmatrix.setTarget(null);
        nsmatrix.setAction(null);
        nsmatrix.setDelegate(null);
        this._titles = null;
        EOCocoaUtilities.releaseObject(this._matrixAdaptor);
        this._matrixAdaptor = null;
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
	 * Sets the object values of the NSMatrix based on the given <code>objects</code> array.
	 * Uses the <code>toString()</code> method of the given objects to obtain the values.
	 * @param objects.Array of objects from which values will be taken and placed in the matrix control.
	 */
    public void setTitlesFromObjects(Object objects[]) {
        this._ignoreChanges = true;
        try {
            NSMatrix nsmatrix = (NSMatrix) widget();
            int numberOfColumns = nsmatrix.numberOfColumns();
            if(objects == null) {
                this._titles = new String[0];
                nsmatrix.renewRowsAndColumns(0, numberOfColumns);
            } else {
                // Keeps at least one column, which also stops the division below from dividing by
                // zero.
                if (numberOfColumns < 1) {
                    numberOfColumns = 1;
                }
                // The row count is the item count divided by the columns, rounded up. For example,
                // 7 items in 3 columns need 3 rows, while 6 items need 2.
                int numberOfRows = objects.length % numberOfColumns == 0 ? objects.length / numberOfColumns : objects.length / numberOfColumns + 1;
                nsmatrix.renewRowsAndColumns(numberOfRows, numberOfColumns);
                nsmatrix.sizeToCells();
                nsmatrix.setNeedsDisplay();
                int row = 0;
                int column = 0;
                // Cells are filled column by column. With 3 rows, item 4 goes to row 1, column 1.
                for (int i = 0; i < objects.length; i++) {

                    // Timestamps are shown as dates rather than as plain titles
                    if (objects[i] instanceof com.brimemex.foundation.NSTimestamp)
                    {
                        com.brimemex.foundation.NSTimestamp ts = (com.brimemex.foundation.NSTimestamp)objects[i];
                        // Timestamps are set as the cell's object value, a Cocoa date, instead of
                        // a title string.
                        nsmatrix.cellAtLocation(row, column).setObjectValue(EOCocoaUtilities.gregorianDateForTimestamp(ts));
                    }
                    else {
                        nsmatrix.cellAtLocation(row, column).setTitle(objects[i] == null ? "" : objects[i].toString());
                    }

                    if (++row == numberOfRows) {
                        row = 0;
                        column++;
                    }
                }
                nsmatrix.sizeToCells();
                nsmatrix.setNeedsDisplay();
                // Clears the cached titles so titles() reads them from the new cells.
                this._titles = null;
            }




        } finally {
            this._ignoreChanges = false;
        }
    }

	/**
	 * @return String[] The object values in the NSMatrix.
	 */
    public String[] titles()
    {
        // Cached until setTitlesFromObjects or breakConnection. Otherwise the titles are read from
        // every cell in the column-major order that setTitlesFromObjects fills. With no rows the
        // array is empty and no division happens.
        if(this._titles != null) {
            return this._titles;
        }

        NSMatrix nsmatrix = (NSMatrix) widget();
        int numberOfRows = nsmatrix.numberOfRows();
        this._titles = new String[numberOfRows * nsmatrix.numberOfColumns()];
        for (int i = 0; i < this._titles.length; i++) {
            this._titles[i] = ((NSButtonCell)nsmatrix.cellAtLocation(i % numberOfRows, i / numberOfRows)).title();
        }

        return this._titles;
    }

	/**
	 * Selects the item at the <code>index</code>.
     * @param index 
     * .The index to select. 
     */
    public void setSelectionIndex(int index, boolean flag) {
        this._ignoreChanges = true;
        try {
            NSMatrix nsmatrix = (NSMatrix) widget();
            // NoSelection deselects every cell. The constructor allows an empty selection for
            // this.
            if(index == NoSelection) {
                nsmatrix.deselectAllCells();
            } else {
                // Items are laid out column by column
                int column = nsmatrix.numberOfRows() > 0 ? index / nsmatrix.numberOfRows() : 0;
                // Index to cell: with 3 rows, index 5 is column 1, row 2. A matrix with no rows
                // maps the index to column 0 and row index.
                int row = nsmatrix.numberOfRows() > 0 ? index % nsmatrix.numberOfRows() : index;
                // Deselected first so only the target cell ends up selected.
                nsmatrix.deselectAllCells();
                nsmatrix.selectCellAtLocation(row, column);
                nsmatrix.scrollCellAtLocationToVisible(row, column);
                nsmatrix.setNeedsDisplay();
                nsmatrix.setEnabled(flag);
            }
        } finally {
            // Restored in finally so an exception does not leave changes ignored.
            this._ignoreChanges = false;
        }
    }

	/**
	 * @return index of the currently selected item.
	 */
    public int selectionIndex() {
        NSMatrix nsmatrix = (NSMatrix) widget();
        int i = NoSelection;
        // Inverse of setSelectionIndex: with 3 rows, column 1 and row 2 give index 5. No selected
        // column gives NoSelection.
        if(nsmatrix.selectedColumn() != -1) {
            i = nsmatrix.selectedColumn() * nsmatrix.numberOfRows() + nsmatrix.selectedRow();
        }
        return i;
    }

	/**
	 * Sets the formatter responsible for providing the view's String values.
	 * The setter method is only for use with those views that support 
     * formatting. formatter Formatter used to make string representations
     * of the control's displayed values.
	 */
    public void setValueFormatter(Object obj) {
        NSMatrix nsmatrix = (NSMatrix) widget();
        // The formatter goes on the prototype cell, which the matrix copies when it creates cells,
        // for example in renewRowsAndColumns.
        NSCell nscell = nsmatrix.prototype();
        nscell.setFormatter((NSFormatter)obj);
        nsmatrix.setPrototype(nscell);
    }

	/**
	 * @return The formatter used to properly display the values of the NSMatrix.
	 */
    public Object valueFormatter() {
        // Read back from the prototype cell, where setValueFormatter stores it.
        return ((NSMatrix) widget()).prototype().formatter();
    }

    /** @private */
    protected void _action() {
        ((EOValueSelectionAssociation)association()).widgetSelectionDidChange();
    }

}
