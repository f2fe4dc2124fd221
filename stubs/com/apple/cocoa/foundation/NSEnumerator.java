// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

import java.util.Iterator;

public class NSEnumerator {
    private final Iterator<?> _iterator;

    public NSEnumerator(Iterator<?> iterator) {
        _iterator = iterator;
    }

    public boolean hasMoreElements() {
        return _iterator.hasNext();
    }

    public Object nextElement() {
        return _iterator.next();
    }
}
