// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.eointerface;

/** Keeps the value its plug-in reports; its caller shows a value through the plug-in's setValue. */
public class EOValueAssociation extends EOWidgetAssociation {
    public static abstract class ValuePlugin extends WidgetPlugin {
        public ValuePlugin(EOWidgetAssociation association, Object widget) {
            super(association, widget);
        }

        public abstract void setValue(Object value, boolean editable);

        public abstract Object value();
    }

    private Object _value;

    public EOValueAssociation(Object widget) {
        super(widget);
    }

    public void widgetDidChange() {
        _value = ((ValuePlugin)widgetPlugin()).value();
    }

    public Object value() {
        return _value;
    }
}
