// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.Arrays;

public class NSArray {
    final ArrayList<Object> _objects;

    public NSArray() {
        _objects = new ArrayList<Object>();
    }

    public NSArray(Object[] objects) {
        _objects = new ArrayList<Object>(Arrays.asList(objects));
    }

    public int count() {
        return _objects.size();
    }

    public Object objectAtIndex(int index) {
        return _objects.get(index);
    }
}
