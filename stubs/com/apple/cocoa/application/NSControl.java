// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSSelector;

public class NSControl {
    private final NSCell _cell;

    public NSControl() {
        this(new NSCell());
    }

    protected NSControl(NSCell cell) {
        _cell = cell;
    }

    public NSCell cell() {
        return _cell;
    }

    public void setTarget(Object target) {
        _cell.setTarget(target);
    }

    public void setAction(NSSelector action) {
        _cell.setAction(action);
    }

    public boolean isEnabled() {
        return _cell.isEnabled();
    }

    public void setEnabled(boolean flag) {
        _cell.setEnabled(flag);
    }

    public NSFormatter formatter() {
        return _cell.formatter();
    }

    public void setFormatter(NSFormatter formatter) {
        _cell.setFormatter(formatter);
    }

    public String stringValue() {
        return _cell.stringValue();
    }

    public void setStringValue(String string) {
        _cell.setStringValue(string);
    }

    /** As the user's click: the cell sends the action, with this control as the sender. */
    public void performClick(Object sender) {
        _cell.performClick(this);
    }

    /** Posts a notification to a delegate, by the name of the delegate method that receives it. */
    void _notifyDelegate(Object delegate, String selectorName) {
        if (delegate != null) {
            new NSSelector(selectorName, new Class[] { NSNotification.class }).invoke(delegate, new Object[] { new NSNotification(null) });
        }
    }
}
