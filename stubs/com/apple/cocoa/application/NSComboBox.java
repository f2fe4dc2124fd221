// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSException;
import com.apple.cocoa.foundation.NSSelector;

import java.util.ArrayList;

/** Its items are its own, or asked of its data source by name; each change of selection is posted. */
public class NSComboBox extends NSTextField {
    private Object _delegate;
    private Object _dataSource;
    private boolean _usesDataSource;
    private final ArrayList<Object> _items = new ArrayList<Object>();
    private int _selectedIndex = -1;

    public void setDelegate(Object delegate) {
        _delegate = delegate;
    }

    public Object dataSource() {
        return _dataSource;
    }

    public void setDataSource(Object dataSource) {
        _dataSource = dataSource;
    }

    public void setUsesDataSource(boolean flag) {
        _usesDataSource = flag;
    }

    /** The items are asked for each time, so there is nothing to fetch again. */
    public void reloadData() {
    }

    public void addItemWithObjectValue(Object object) {
        _items.add(object);
    }

    public int numberOfItems() {
        if (_usesDataSource) {
            return ((Integer)new NSSelector("numberOfItemsInComboBox", new Class[] { NSComboBox.class }).invoke(_dataSource, new Object[] { this })).intValue();
        }
        return _items.size();
    }

    public Object itemObjectValueAtIndex(int index) {
        if (_usesDataSource) {
            return new NSSelector("comboBoxObjectValueForItemAtIndex", new Class[] { NSComboBox.class, int.class }).invoke(_dataSource, new Object[] { this, Integer.valueOf(index) });
        }
        return _items.get(index);
    }

    /** Throws for an index out of range, as the user's choice of an item otherwise. */
    public void selectItemAtIndex(int index) {
        if (index < 0 || index >= numberOfItems()) {
            throw new NSException("Index " + index + " is out of range");
        }
        _select(index);
    }

    public void deselectItemAtIndex(int index) {
        if (index == _selectedIndex) {
            _select(-1);
        }
    }

    public int indexOfSelectedItem() {
        return _selectedIndex;
    }

    private void _select(int index) {
        if (index != _selectedIndex) {
            _selectedIndex = index;
            _notifyDelegate(_delegate, "comboBoxSelectionDidChange");
        }
    }
}
