// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.eointerface;

import java.util.Collections;
import java.util.List;

/** Holds the rows its caller displays, and keeps the selection and column order its plug-in reports. */
public class EOTableAssociation extends EOWidgetAssociation {
    public static abstract class TablePlugin extends WidgetPlugin {
        public TablePlugin(EOWidgetAssociation association, Object widget) {
            super(association, widget);
        }

        public abstract void updateTableContents(int tableColumnIndex);

        public abstract void updateSelectionIndexes(int[] selectedIndexes);

        public abstract int[] selectionIndexes();

        public abstract int editingRowIndex();

        public abstract int numberOfColumns();

        public abstract EOTableColumnAssociation associationForColumnAtIndex(int index);
    }

    private List<?> _displayedObjects = Collections.emptyList();
    private int[] _selectionIndexes = new int[0];
    private EOTableColumnAssociation[] _columnOrder = new EOTableColumnAssociation[0];

    public EOTableAssociation(Object widget) {
        super(widget);
    }

    /** The rows to show; a connected table reloads all its columns. */
    public void setDisplayedObjects(List<?> objects) {
        _displayedObjects = objects;
        if (widgetPlugin() != null) {
            ((TablePlugin)widgetPlugin()).updateTableContents(-1);
        }
    }

    public int numberOfDisplayedObjects() {
        return _displayedObjects.size();
    }

    public Object displayedObjectAtIndex(int index) {
        return _displayedObjects.get(index);
    }

    public void tableDidChangeSelection() {
        _selectionIndexes = ((TablePlugin)widgetPlugin()).selectionIndexes();
    }

    public int[] selectionIndexes() {
        return _selectionIndexes;
    }

    public void tableDidChangeColumns() {
        TablePlugin plugin = (TablePlugin)widgetPlugin();
        _columnOrder = new EOTableColumnAssociation[plugin.numberOfColumns()];
        for (int i = 0; i < _columnOrder.length; i++) {
            _columnOrder[i] = plugin.associationForColumnAtIndex(i);
        }
    }

    public EOTableColumnAssociation[] columnOrder() {
        return _columnOrder;
    }
}
