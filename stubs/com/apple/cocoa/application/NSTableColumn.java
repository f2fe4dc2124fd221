// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

public class NSTableColumn {
    private Object _identifier;
    private final NSCell _dataCell = new NSTextFieldCell();
    NSTableView _tableView;

    public Object identifier() {
        return _identifier;
    }

    public void setIdentifier(Object identifier) {
        _identifier = identifier;
    }

    public NSTableView tableView() {
        return _tableView;
    }

    public NSCell dataCell() {
        return _dataCell;
    }
}
