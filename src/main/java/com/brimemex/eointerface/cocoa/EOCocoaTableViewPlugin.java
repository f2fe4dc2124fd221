/*
 * Connects an NSTableView to an EOTableAssociation by installing a private NSObject adaptor as
 * both its data source and delegate. The adaptor answers the row count from the association; for
 * per-cell calls it reads the column identifier, finds that column's EOTableColumnAssociation and
 * forwards to its EOCocoaTableColumnPlugin. Field-editor callbacks go to the plugin of the edited
 * column and set or clear _ignoreChanges, which makes updateTableContents and
 * updateSelectionIndexes do nothing while an edit is active or while they are already running.
 * establishConnection creates and retains the adaptor; breakConnection detaches and releases it.
 */
package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSEnumerator;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;
import com.brimemex.eointerface.EOTableAssociation;
import com.brimemex.eointerface.EOTableColumnAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

/**
 * An implementation of a plug-in for an EOTableAssociation for a Cocoa table view wrt the
 * Cocoa table view's data source and delegation methods.
 */
public class EOCocoaTableViewPlugin extends EOTableAssociation.TablePlugin {
    /**
     * Starts true so no updates run before establishConnection. It is also set to the
     * begin-editing result, so reloads and selection updates are held off during an active edit
     * until controlIsValidObject accepts a value or controlTextShouldEndEditing ends the edit.
     */
    private boolean _ignoreChanges = true;
    /**
     * Created in establishConnection and released in breakConnection; null outside a connection.
     */
    private _TableAdaptor _tableAdaptor;

    /**
     * Keeps the owning plugin so that callbacks, and _tableAssociationForWidget through the
     * table's delegate, can reach the table association.
     */
    private static class _TableAdaptor extends NSObject {
        private final EOCocoaTableViewPlugin owner;

        private _TableAdaptor(EOCocoaTableViewPlugin table) {
            super();
            owner = table;
        }

        public int numberOfRowsInTableView(NSTableView aTableView) {
            // One table row per displayed object of the table association.
            return ((EOTableAssociation)owner.association()).numberOfDisplayedObjects();
        }

        public Object tableViewObjectValueForLocation(NSTableView aTableView, NSTableColumn aTableColumn, int rowIndex) {
            Object association = aTableColumn.identifier();

            if (association instanceof EOTableColumnAssociation) {
                // The column's plugin is taken to be an EOCocoaTableColumnPlugin; columns without
                // a column association get null.
                return ((EOCocoaTableColumnPlugin)((EOTableColumnAssociation)association).widgetPlugin()).tableViewObjectValueForLocation(aTableView, aTableColumn, rowIndex);
            }

            return null;
        }

        public void tableViewSetObjectValueForLocation(NSTableView aTableView, Object anObject, NSTableColumn aTableColumn, int rowIndex) {
            Object association = aTableColumn.identifier();

            if (association instanceof EOTableColumnAssociation) {
                ((EOCocoaTableColumnPlugin)((EOTableColumnAssociation)association).widgetPlugin()).tableViewSetObjectValueForLocation(aTableView, anObject, aTableColumn, rowIndex);
            }
        }

        // The plugin for the specific column does the formatting
        public void tableViewWillDisplayCell(NSTableView aTableView, Object aCell, NSTableColumn aTableColumn, int rowIndex) {
            Object association = aTableColumn.identifier();

            if (association instanceof EOTableColumnAssociation) {
                ((EOCocoaTableColumnPlugin)((EOTableColumnAssociation)association).widgetPlugin()).tableViewWillDisplayCell(
                        aTableView, aCell, aTableColumn, rowIndex);
            }
        }

        protected EOTableAssociation _tableAssociation() {
            return (EOTableAssociation)owner.association();
        }

        public boolean tableViewShouldEditLocation(NSTableView aTableView, NSTableColumn aTableColumn, int rowIndex) {
            Object association = aTableColumn.identifier();

            if (association instanceof EOTableColumnAssociation) {
                // Columns not bound to a column association are never editable.
                return ((EOTableColumnAssociation)association).isEditableAtRow(rowIndex);
            }
            return false;
        }

        public void tableViewSelectionDidChange(NSNotification notification) {
            ((EOTableAssociation)owner.association()).tableDidChangeSelection();
        }

        public void tableViewColumnDidMove(NSNotification notification) {
            owner._columnsDidChange();
        }

        public boolean controlTextShouldBeginEditing(NSControl control, NSText text) {
            // Cocoa reports -1 when no cell is being edited, and editing is refused then.
            if (owner.editingColumnIndex() < 0) {
                return false;
            }
            EOCocoaTableColumnPlugin plugin = (EOCocoaTableColumnPlugin)owner.tableColumnAssociationForColumnAtIndex(owner.editingColumnIndex()).widgetPlugin();

            // An approved begin suspends table updates until the value is accepted or the edit
            // ends; a refused one leaves updates enabled.
            owner._ignoreChanges = plugin.controlTextShouldBeginEditing(control, text);
            return owner._ignoreChanges;
        }

        // The formatter is assumed to belong to the edited column, or else to the selected column.
        public boolean controlDidFailToFormatStringErrorDescription(NSControl control, String string, String message) {
            // For example, editing column 2 gives 2; no edit with column 1 selected gives 1;
            // neither gives -1, and true is returned without asking any association.
            int columnIndex = (owner.editingColumnIndex() >= 0) ? owner.editingColumnIndex() : ((NSTableView)owner.widget()).selectedColumn();
            if (columnIndex < 0) {
                return true;
            }
            EOCocoaTableColumnPlugin plugin = (EOCocoaTableColumnPlugin)owner.tableColumnAssociationForColumnAtIndex(columnIndex).widgetPlugin();
            return plugin.controlDidFailToFormatStringErrorDescription(control, string, message);
        }

        public void controlTextDidChange(NSNotification notification) {
            // Text changes outside a cell edit have no column plugin to receive them.
            if (owner.editingColumnIndex() >= 0) {
                EOCocoaTableColumnPlugin plugin = (EOCocoaTableColumnPlugin)owner.tableColumnAssociationForColumnAtIndex(owner.editingColumnIndex()).widgetPlugin();
                plugin.controlTextDidChange(notification);
            }
        }

        public boolean controlTextShouldEndEditing(NSControl control, NSText text) {
            // With no edited column nothing is pending, so the edit may end.
            if (owner.editingColumnIndex() < 0) {
                return true;
            }
            EOCocoaTableColumnPlugin plugin = (EOCocoaTableColumnPlugin)owner.tableColumnAssociationForColumnAtIndex(owner.editingColumnIndex()).widgetPlugin();
            // Ending the edit also ends the update suspension started in
            // controlTextShouldBeginEditing.
            if (plugin.controlTextShouldEndEditing(control, text)) {
                owner._ignoreChanges = false;
                return true;
            }
            return false;
        }

        public boolean controlIsValidObject(NSControl control, Object object) {
            // With no edited column there is no column plugin to check the object, so it is
            // rejected.
            if (owner.editingColumnIndex() < 0) {
                return false;
            }
            EOCocoaTableColumnPlugin plugin = (EOCocoaTableColumnPlugin)owner.tableColumnAssociationForColumnAtIndex(owner.editingColumnIndex()).widgetPlugin();
            if (plugin.controlIsValidObject(control, object)) {
                // Accepting a value ends the update suspension just as ending the edit does.
                owner._ignoreChanges = false;
                return true;
            }
            return false;
        }
    }

    static EOTableAssociation _tableAssociationForWidget(Object widget) {
        // Relies on the table's delegate being the adaptor installed by establishConnection; a
        // table with no delegate gives null.
        _TableAdaptor tableAdaptor = (_TableAdaptor)((NSTableView)widget).delegate();
        
        return (tableAdaptor != null) ? tableAdaptor._tableAssociation() : null;
    }
    
    /**
     * Constructs a plugin for the given association and widget.
     * @param association  the EOAssociation tieing widget to aspect, controller, or table
     * @param widget  the Cocoa table view widget to be plugged in
     */
    public EOCocoaTableViewPlugin(EOWidgetAssociation association, Object widget) {
        super(association, widget);
    }

    public void establishConnection() {
        // A fresh adaptor for each connection, retained through EOCocoaUtilities until
        // breakConnection releases it.
        _tableAdaptor = new _TableAdaptor(this);
        EOCocoaUtilities.retainObject(_tableAdaptor);

        NSTableView table = (NSTableView)widget();
        table.setDataSource(_tableAdaptor);
        table.setDelegate(_tableAdaptor);

        // Updates are allowed only once the adaptor is installed.
        _ignoreChanges = false;
    }

    public void breakConnection() {
        // Set before detaching so updates arriving during teardown do nothing.
        _ignoreChanges = true;

        NSTableView table = (NSTableView)widget();
        // Detaching precedes the release, so the table is no longer pointing at the adaptor once
        // it is released.
        table.setDataSource(null);
        table.setDelegate(null);

        EOCocoaUtilities.releaseObject(_tableAdaptor);

        _tableAdaptor = null;
    }

    public String[] widgetKeysTaken() {
        // Both outlets are claimed because the adaptor occupies them.
        return new String[] { "dataSource", "delegate" };
    }

    public void updateTableContents(int tableColumnIndex) {
        // The flag set during the reload makes any update triggered by reloadData return early;
        // finally re-enables updates even if the reload throws.
        if (!_ignoreChanges) {
            _ignoreChanges = true;
            try {
                ((NSTableView)widget()).reloadData();
            } finally {
                _ignoreChanges = false;
            }
        }
    }

    public void updateSelectionIndexes(int selectedIndices[]) {
        if (!_ignoreChanges) {
            _ignoreChanges = true;
            try {
                NSTableView widget = (NSTableView)widget();
                // if single row select and on same row no need to change things
                boolean isSameSelection = false;
                boolean multiSelect = widget.allowsMultipleSelection();
                int numSelected = widget.numberOfSelectedRows();
                if (numSelected == 1) {
                    isSameSelection = (selectedIndices.length == 1 && numSelected==1 && selectedIndices[0] == widget.selectedRow());
                } else if (numSelected == 0) {
                    isSameSelection = selectedIndices.length == 0;
                }

                if (!isSameSelection) {
                    // Each row is added with extend equal to the multiple-selection setting, so in
                    // a single-selection table [1, 4] ends with only row 4 selected.
                    widget.deselectAll(this);
                    for (int i = 0; i < selectedIndices.length; i++) {
                        widget.selectRow(selectedIndices[i], multiSelect);
                    }
                }
            } finally {
                _ignoreChanges = false;
            }
        }
    }

    public int [] selectionIndexes() {
        NSTableView widget = (NSTableView)widget();
        NSEnumerator indexEnumerator = widget.selectedRowEnumerator();
        // Sized by the selected-row count; the enumerator yields each selected row as an Integer.
        int indices [] = new int[widget.numberOfSelectedRows()];
        int i = 0;

        while (indexEnumerator.hasMoreElements()) {
            indices[i] = ((Integer)indexEnumerator.nextElement()).intValue();
            i++;
        }
        return indices;
    }
    
    public int editingColumnIndex() {
        // -1 when no cell is being edited, which the adaptor's callbacks test for.
        return ((NSTableView)widget()).editedColumn();
    }

    public int editingRowIndex() {
        return ((NSTableView)widget()).editedRow();
    }
    
    public int numberOfColumns() {
        return ((NSTableView)widget()).numberOfColumns();
    }
    
    public EOTableColumnAssociation associationForColumnAtIndex(int index) {
        // index must lie in 0 to numberOfColumns - 1; unlike
        // tableColumnAssociationForColumnAtIndex there is no range check.
        Object association = ((NSTableColumn)((NSTableView)widget()).tableColumns().objectAtIndex(index)).identifier();

        return (association instanceof EOTableColumnAssociation) ? (EOTableColumnAssociation)association : null;
    }
    
    public EOTableAssociation existingTableAssociation() {
        return _tableAssociationForWidget(widget());
    }
    
    public EOTableColumnAssociation tableColumnAssociationForColumnAtIndex(int columnIndex) {
        // Out-of-range indices, such as -1 from editedColumn, give null.
        if (columnIndex >= 0) {
            NSArray tableColumns = ((NSTableView)widget()).tableColumns();
            if (columnIndex < tableColumns.count()) {
                Object association = ((NSTableColumn)tableColumns.objectAtIndex(columnIndex)).identifier();
                return (association instanceof EOTableColumnAssociation) ? (EOTableColumnAssociation)association : null;
            }
        }
        return null;
    }

    /**
     * Called by the adaptor when a column is moved, so the association can account for the new
     * column order.
     */
    protected void _columnsDidChange() {
        ((EOTableAssociation)association()).tableDidChangeColumns();
    }
}
