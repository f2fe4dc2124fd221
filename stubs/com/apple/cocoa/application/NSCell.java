// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSSelector;

/** Holds a control's state; a control keeps its own in a cell. Nothing is drawn. */
public class NSCell implements Cloneable {
    public static final int OffState = 0;
    public static final int OnState = 1;

    private Object _objectValue;
    private NSFont _font = new NSFont(0);
    private boolean _editable;
    private boolean _enabled = true;
    private NSFormatter _formatter;
    private Object _target;
    private NSSelector _action;
    private int _state = OffState;

    public Object objectValue() {
        return _objectValue;
    }

    public void setObjectValue(Object objectValue) {
        _objectValue = objectValue;
    }

    public void setTitle(String title) {
        _objectValue = title;
    }

    /** The value through the formatter; where there is none, or it fails, the value's own string. */
    public String stringValue() {
        if (_formatter != null) {
            try {
                return _formatter.stringForObjectValue(_objectValue);
            } catch (NSFormatter.FormattingException e) {
            }
        }
        return (_objectValue == null) ? "" : _objectValue.toString();
    }

    /** What the user typed, parsed through the formatter; a string the formatter refuses leaves no value. */
    public void setStringValue(String string) {
        try {
            _objectValue = (_formatter != null) ? _formatter.objectValueForString(string) : string;
        } catch (NSFormatter.ParsingException e) {
            _objectValue = null;
        }
    }

    public NSFont font() {
        return _font;
    }

    public void setFont(NSFont font) {
        _font = font;
    }

    public boolean isEditable() {
        return _editable;
    }

    public void setEditable(boolean flag) {
        _editable = flag;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean flag) {
        _enabled = flag;
    }

    public NSFormatter formatter() {
        return _formatter;
    }

    public void setFormatter(NSFormatter formatter) {
        _formatter = formatter;
    }

    public Object target() {
        return _target;
    }

    public void setTarget(Object target) {
        _target = target;
    }

    public NSSelector action() {
        return _action;
    }

    public void setAction(NSSelector action) {
        _action = action;
    }

    public int state() {
        return _state;
    }

    public void setState(int state) {
        _state = state;
    }

    /** As the user's click: sends the action to the target, with the sender where the action takes one. */
    public void performClick(Object sender) {
        if (_target != null && _action != null) {
            _action.invoke(_target, (_action.parameterTypes().length == 0) ? new Object[0] : new Object[] { sender });
        }
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
