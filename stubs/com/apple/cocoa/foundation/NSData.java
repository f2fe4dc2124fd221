// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

import java.util.Arrays;

public class NSData {
    private final byte[] _bytes;

    public NSData(byte[] bytes) {
        _bytes = bytes.clone();
    }

    public int length() {
        return _bytes.length;
    }

    public byte[] bytes(int offset, int length) {
        return Arrays.copyOfRange(_bytes, offset, offset + length);
    }
}
