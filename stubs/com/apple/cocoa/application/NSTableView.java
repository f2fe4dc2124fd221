// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSEnumerator;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSSelector;

import java.util.TreeSet;

/** Asks its data source for its rows by name, and posts its changes to its delegate. */
public class NSTableView extends NSControl {
    private Object _dataSource;
    private Object _delegate;
    private final NSMutableArray _tableColumns = new NSMutableArray();
    private final NSWindow _window = new NSWindow();
    private int _numberOfRows;
    private boolean _allowsMultipleSelection;
    private final TreeSet<Integer> _selectedRows = new TreeSet<Integer>();
    private int _selectedRow = -1;
    int _editedColumn = -1;
    int _editedRow = -1;

    public Object dataSource() {
        return _dataSource;
    }

    public void setDataSource(Object dataSource) {
        _dataSource = dataSource;
    }

    public Object delegate() {
        return _delegate;
    }

    public void setDelegate(Object delegate) {
        _delegate = delegate;
    }

    public NSWindow window() {
        return _window;
    }

    public void addTableColumn(NSTableColumn column) {
        _tableColumns.addObject(column);
        column._tableView = this;
    }

    /** As the user's drag of a column header. */
    public void moveColumn(int columnIndex, int newIndex) {
        Object column = _tableColumns.objectAtIndex(columnIndex);
        _tableColumns.removeObjectAtIndex(columnIndex);
        _tableColumns.insertObjectAtIndex(column, newIndex);
        _notifyDelegate(_delegate, "tableViewColumnDidMove");
    }

    public NSArray tableColumns() {
        return _tableColumns;
    }

    public int numberOfColumns() {
        return _tableColumns.count();
    }

    public int columnWithIdentifier(Object identifier) {
        for (int i = 0; i < _tableColumns.count(); i++) {
            if (identifier.equals(((NSTableColumn)_tableColumns.objectAtIndex(i)).identifier())) {
                return i;
            }
        }
        return -1;
    }

    /** Columns cannot be selected here. */
    public int selectedColumn() {
        return -1;
    }

    public void reloadData() {
        _numberOfRows = ((Integer)new NSSelector("numberOfRowsInTableView", new Class[] { NSTableView.class }).invoke(_dataSource, new Object[] { this })).intValue();
    }

    /** The row count the data source gave at the last reloadData. */
    public int numberOfRows() {
        return _numberOfRows;
    }

    public boolean allowsMultipleSelection() {
        return _allowsMultipleSelection;
    }

    public void setAllowsMultipleSelection(boolean flag) {
        _allowsMultipleSelection = flag;
    }

    public int numberOfSelectedRows() {
        return _selectedRows.size();
    }

    /** The row selected last, or -1. */
    public int selectedRow() {
        return _selectedRow;
    }

    public NSEnumerator selectedRowEnumerator() {
        return new NSEnumerator(_selectedRows.iterator());
    }

    public void deselectAll(Object sender) {
        if (!_selectedRows.isEmpty()) {
            _selectedRows.clear();
            _selectedRow = -1;
            _notifyDelegate(_delegate, "tableViewSelectionDidChange");
        }
    }

    /** Selects the row, beside the rows selected before when extending; a change is posted. */
    public void selectRow(int row, boolean extendSelection) {
        if (!extendSelection) {
            _selectedRows.clear();
        }
        _selectedRows.add(Integer.valueOf(row));
        _selectedRow = row;
        _notifyDelegate(_delegate, "tableViewSelectionDidChange");
    }

    /** As the user's double click on a cell: its field editor opens. */
    public void editColumn(int column, int row) {
        _editedColumn = column;
        _editedRow = row;
        _window._editingTable = this;
    }

    public int editedColumn() {
        return _editedColumn;
    }

    public int editedRow() {
        return _editedRow;
    }
}
