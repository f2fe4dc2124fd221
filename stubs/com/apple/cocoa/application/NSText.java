// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

public class NSText {
    private String _string = "";
    private boolean _editable = true;
    private Object _delegate;

    public String string() {
        return _string;
    }

    public void setString(String string) {
        _string = string;
    }

    public boolean isEditable() {
        return _editable;
    }

    public void setEditable(boolean flag) {
        _editable = flag;
    }

    public Object delegate() {
        return _delegate;
    }

    public void setDelegate(Object delegate) {
        _delegate = delegate;
    }
}
