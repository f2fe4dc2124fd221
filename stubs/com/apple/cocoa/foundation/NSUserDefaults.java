// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

import java.util.HashMap;

public class NSUserDefaults {
    private static final NSUserDefaults _standardUserDefaults = new NSUserDefaults();
    private final HashMap<String, Object> _values = new HashMap<String, Object>();

    public static NSUserDefaults standardUserDefaults() {
        return _standardUserDefaults;
    }

    public Object objectForKey(String key) {
        return _values.get(key);
    }

    /** A null value removes the default. */
    public void setObjectForKey(Object value, String key) {
        if (value == null) {
            _values.remove(key);
        } else {
            _values.put(key, value);
        }
    }
}
