// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSException;

import java.util.ArrayList;

/** Its items are known by their titles. */
public class NSPopUpButton extends NSControl {
    private final ArrayList<String> _itemTitles = new ArrayList<String>();
    private int _selectedIndex = -1;

    public void removeAllItems() {
        _itemTitles.clear();
        _selectedIndex = -1;
    }

    public void addItem(String title) {
        _itemTitles.add(title);
    }

    public NSArray itemTitles() {
        return new NSArray(_itemTitles.toArray());
    }

    public int indexOfSelectedItem() {
        return _selectedIndex;
    }

    public void selectItemAtIndex(int index) {
        if (index < 0 || index >= _itemTitles.size()) {
            throw new NSException("Index " + index + " is out of range");
        }
        _selectedIndex = index;
    }

    /** Selects the item of that title; null, or a title not there, leaves none selected. */
    public void selectItem(Object item) {
        _selectedIndex = _itemTitles.indexOf(item);
    }
}
