// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

public class NSButtonCell extends NSCell {
    public String title() {
        return stringValue();
    }

    /** Every button here toggles its state on a click, as a check box does. */
    public void performClick(Object sender) {
        setState((state() == OnState) ? OffState : OnState);
        super.performClick(sender);
    }
}
