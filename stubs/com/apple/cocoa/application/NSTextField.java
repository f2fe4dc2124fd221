// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

public class NSTextField extends NSControl {
    public NSTextField() {
        super(new NSTextFieldCell());
    }

    public void setEditable(boolean flag) {
        cell().setEditable(flag);
    }
}
