// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.eointerface;

/** Keeps the selection index its plug-in reports; its caller sets items and selection through the plug-in. */
public class EOValueSelectionAssociation extends EOWidgetAssociation {
    public static abstract class ValueSelectionPlugin extends WidgetPlugin {
        public static final int NoSelection = -1;

        public ValueSelectionPlugin(EOWidgetAssociation association, Object widget) {
            super(association, widget);
        }

        public abstract void setTitlesFromObjects(Object[] objects);

        public abstract String[] titles();

        public abstract void setSelectionIndex(int index, boolean enabled);

        public abstract int selectionIndex();
    }

    private int _selectionIndex = ValueSelectionPlugin.NoSelection;

    public EOValueSelectionAssociation(Object widget) {
        super(widget);
    }

    public void widgetSelectionDidChange() {
        _selectionIndex = ((ValueSelectionPlugin)widgetPlugin()).selectionIndex();
    }

    public int selectionIndex() {
        return _selectionIndex;
    }
}
