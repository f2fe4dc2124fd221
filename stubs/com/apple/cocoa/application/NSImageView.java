// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

public class NSImageView extends NSControl {
    private NSImage _image;

    public void setEditable(boolean flag) {
        cell().setEditable(flag);
    }

    public NSImage image() {
        return _image;
    }

    public void setImage(NSImage image) {
        _image = image;
    }
}
