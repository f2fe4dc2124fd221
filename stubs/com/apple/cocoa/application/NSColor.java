// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

public class NSColor {
    private static final NSColor _textColor = new NSColor();
    private static final NSColor _redColor = new NSColor();

    private NSColor() {
    }

    public static NSColor textColor() {
        return _textColor;
    }

    public static NSColor redColor() {
        return _redColor;
    }
}
