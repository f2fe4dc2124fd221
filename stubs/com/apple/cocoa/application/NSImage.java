// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSData;

/** An image kept as the data it was made from, which is given back as its TIFF data. */
public class NSImage {
    private final NSData _data;

    public NSImage(NSData data) {
        _data = data;
    }

    public NSData TIFFRepresentation() {
        return _data;
    }
}
