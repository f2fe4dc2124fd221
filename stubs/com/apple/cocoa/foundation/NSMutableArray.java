// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

public class NSMutableArray extends NSArray {
    public void addObject(Object anObject) {
        _objects.add(anObject);
    }

    public void insertObjectAtIndex(Object anObject, int index) {
        _objects.add(index, anObject);
    }

    public void removeObjectAtIndex(int index) {
        _objects.remove(index);
    }

    /** The index of the first entry that is the given object itself, or -1. */
    public int indexOfIdenticalObject(Object anObject) {
        for (int i = 0; i < _objects.size(); i++) {
            if (_objects.get(i) == anObject) {
                return i;
            }
        }
        return -1;
    }
}
