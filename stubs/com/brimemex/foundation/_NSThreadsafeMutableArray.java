// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.foundation;

public class _NSThreadsafeMutableArray {
    private final NSMutableArray _array;

    public _NSThreadsafeMutableArray(NSMutableArray array) {
        _array = array;
    }

    public synchronized boolean containsObject(Object anObject) {
        return _array.contains(anObject);
    }

    public synchronized void addObjectIfAbsent(Object anObject) {
        if (!_array.contains(anObject)) {
            _array.add(anObject);
        }
    }

    public synchronized void removeObject(Object anObject) {
        _array.remove(anObject);
    }
}
