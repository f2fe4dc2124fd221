// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

/** A grid of cells, each a copy of the prototype. Nothing is laid out or drawn. */
public class NSMatrix extends NSControl {
    private NSCell _prototype = new NSButtonCell();
    private NSCell[][] _cells = new NSCell[0][0];
    private int _numberOfColumns;
    private int _selectedRow = -1;
    private int _selectedColumn = -1;
    private boolean _allowsEmptySelection;
    private Object _delegate;

    public void setAllowsEmptySelection(boolean flag) {
        _allowsEmptySelection = flag;
    }

    public void setDelegate(Object delegate) {
        _delegate = delegate;
    }

    public int numberOfRows() {
        return _cells.length;
    }

    public int numberOfColumns() {
        return _numberOfColumns;
    }

    /** New cells, each copied from the prototype; the selection is dropped. */
    public void renewRowsAndColumns(int rows, int columns) {
        _cells = new NSCell[rows][columns];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                _cells[row][column] = (NSCell)_prototype.clone();
            }
        }
        _numberOfColumns = columns;
        _selectedRow = -1;
        _selectedColumn = -1;
    }

    public void sizeToCells() {
    }

    public void setNeedsDisplay() {
    }

    public void scrollCellAtLocationToVisible(int row, int column) {
    }

    public NSCell cellAtLocation(int row, int column) {
        return _cells[row][column];
    }

    /** Leaves the selection as it is unless an empty selection is allowed. */
    public void deselectAllCells() {
        if (_allowsEmptySelection) {
            _selectedRow = -1;
            _selectedColumn = -1;
        }
    }

    public void selectCellAtLocation(int row, int column) {
        _selectedRow = row;
        _selectedColumn = column;
    }

    public int selectedRow() {
        return _selectedRow;
    }

    public int selectedColumn() {
        return _selectedColumn;
    }

    public NSCell prototype() {
        return _prototype;
    }

    public void setPrototype(NSCell cell) {
        _prototype = cell;
    }
}
