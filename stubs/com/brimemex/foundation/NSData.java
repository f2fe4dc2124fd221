// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.foundation;

public class NSData {
    private final byte[] _bytes;

    public NSData(byte[] bytes) {
        _bytes = bytes.clone();
    }

    public byte[] bytes() {
        return _bytes.clone();
    }
}
