// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.eointerface;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes its row objects, maps, under the keys its caller binds to its aspects: "value",
 * and "editable", "bold", "italic" (Booleans) and "textColor". A row whose "editable" is false
 * refuses to be edited or written.
 */
public class EOTableColumnAssociation extends EOWidgetAssociation {
    public static abstract class TableColumnPlugin extends WidgetPlugin {
        public TableColumnPlugin(EOWidgetAssociation association, Object widget) {
            super(association, widget);
        }

        public abstract EOTableAssociation tableAssociation();

        public abstract Object displayValueForValue(Object value);

        public abstract Object valueForDisplayValue(Object displayValue);
    }

    private final HashMap<String, String> _aspectKeys = new HashMap<String, String>();
    private boolean _prefersContinuousChangeNotification;
    private boolean _editing;
    private String _failureDescription;

    public EOTableColumnAssociation(Object widget) {
        super(widget);
    }

    public void bindAspect(String aspect, String key) {
        _aspectKeys.put(aspect, key);
    }

    private TableColumnPlugin _plugin() {
        return (TableColumnPlugin)widgetPlugin();
    }

    private Map<String, Object> _row(int row) {
        return (Map<String, Object>)_plugin().tableAssociation().displayedObjectAtIndex(row);
    }

    private Object _valueForAspectAtRow(String aspect, int row) {
        String key = _aspectKeys.get(aspect);
        return (key != null) ? _row(row).get(key) : null;
    }

    private int _stateForAspectAtRow(String aspect, int row) {
        Object state = _valueForAspectAtRow(aspect, row);
        return (state == null) ? IgnoreValue : (Boolean.TRUE.equals(state) ? SetValue : ClearValue);
    }

    public Object valueAtRow(int row) {
        return _plugin().displayValueForValue(_valueForAspectAtRow(primaryAspect(), row));
    }

    public boolean setValueAtRow(Object displayValue, int row) {
        if (!isEditableAtRow(row)) {
            return false;
        }
        _row(row).put(_aspectKeys.get(primaryAspect()), _plugin().valueForDisplayValue(displayValue));
        return true;
    }

    public boolean isEditableAtRow(int row) {
        return !Boolean.FALSE.equals(_valueForAspectAtRow("editable", row));
    }

    public int boldStateAtRow(int row) {
        return _stateForAspectAtRow("bold", row);
    }

    public int italicStateAtRow(int row) {
        return _stateForAspectAtRow("italic", row);
    }

    public Object textColorAtRow(int row) {
        return _valueForAspectAtRow("textColor", row);
    }

    public String primaryAspect() {
        return "value";
    }

    public boolean prefersContinuousChangeNotification() {
        return _prefersContinuousChangeNotification;
    }

    public void setPrefersContinuousChangeNotification(boolean flag) {
        _prefersContinuousChangeNotification = flag;
    }

    /** Agrees to an edit of the table's edited row where that row is editable. */
    public boolean widgetDidBeginEditing() {
        EOTableAssociation table = _plugin().tableAssociation();
        _editing = isEditableAtRow(((EOTableAssociation.TablePlugin)table.widgetPlugin()).editingRowIndex());
        return _editing;
    }

    public void widgetDidEndEditing() {
        _editing = false;
    }

    public boolean isEditing() {
        return _editing;
    }

    /** Keeps the failure's description for its caller and keeps the edit open. */
    public boolean shouldEndEditing(String aspect, String invalidInput, String errorDescription) {
        _failureDescription = errorDescription;
        return false;
    }

    public String failureDescription() {
        return _failureDescription;
    }
}
