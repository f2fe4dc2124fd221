// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

public class NSWindow {
    /** The table whose cell the field editor is editing, if any. */
    NSTableView _editingTable;

    /** Ends the field editor's edit at once, without asking anyone. */
    public void endEditingForObject(Object anObject) {
        if (_editingTable != null) {
            _editingTable._editedColumn = -1;
            _editingTable._editedRow = -1;
            _editingTable = null;
        }
    }
}
