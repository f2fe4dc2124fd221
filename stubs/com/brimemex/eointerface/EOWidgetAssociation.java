// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.eointerface;

import com.brimemex.foundation.NSForwardException;

import java.lang.reflect.InvocationTargetException;

/** Joins a widget through the plug-in registered for this association's class and the widget's. */
public class EOWidgetAssociation extends EOAssociation {
    public static abstract class WidgetPlugin {
        public interface Formatting {
            void setValueFormatter(Object formatter);

            Object valueFormatter();
        }

        private final EOWidgetAssociation _association;
        private final Object _widget;

        public WidgetPlugin(EOWidgetAssociation association, Object widget) {
            _association = association;
            _widget = widget;
        }

        public EOWidgetAssociation association() {
            return _association;
        }

        public Object widget() {
            return _widget;
        }

        public abstract void establishConnection();

        public abstract void breakConnection();

        /** The widget's keys that the plug-in sets, so that nothing else may. */
        public abstract String[] widgetKeysTaken();
    }

    private final Object _widget;
    private WidgetPlugin _widgetPlugin;

    public EOWidgetAssociation(Object widget) {
        _widget = widget;
    }

    public WidgetPlugin widgetPlugin() {
        return _widgetPlugin;
    }

    public void establishConnection() {
        Class pluginClass = EOWidgetPluginRegistry.widgetPluginClass(getClass(), _widget.getClass());
        if (pluginClass == null) {
            throw new IllegalStateException("No widget plug-in is registered for " + getClass().getName() + " on " + _widget.getClass().getName());
        }
        try {
            _widgetPlugin = (WidgetPlugin)pluginClass.getConstructor(EOWidgetAssociation.class, Object.class).newInstance(this, _widget);
        } catch (InvocationTargetException e) {
            throw new NSForwardException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new NSForwardException(e);
        }
        _widgetPlugin.establishConnection();
    }

    public void breakConnection() {
        _widgetPlugin.breakConnection();
        _widgetPlugin = null;
    }
}
