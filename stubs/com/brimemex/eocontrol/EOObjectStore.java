// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.eocontrol;

public class EOObjectStore {
    private static boolean _assertLockSuppressed = false;

    public static void _suppressAssertLock() {
        _assertLockSuppressed = true;
    }
}
