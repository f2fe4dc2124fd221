// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

/** A dictionary of one entry, as a notification's user info carries it. */
public class NSDictionary {
    private final Object _object;
    private final Object _key;

    public NSDictionary(Object object, Object key) {
        _object = object;
        _key = key;
    }

    public Object objectForKey(Object key) {
        return _key.equals(key) ? _object : null;
    }
}
