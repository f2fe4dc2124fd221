// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

public class NSTextFieldCell extends NSCell {
    private NSColor _textColor = NSColor.textColor();

    public NSColor textColor() {
        return _textColor;
    }

    public void setTextColor(NSColor color) {
        _textColor = color;
    }
}
