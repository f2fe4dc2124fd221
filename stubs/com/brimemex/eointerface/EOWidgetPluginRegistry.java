// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.eointerface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EOWidgetPluginRegistry {
    public static abstract class WidgetSetPlugin {
        /** Returns 0 for the default button, 1 for the alternate and 2 for the other. */
        public abstract int runAlertPanel(String title, String message, String defaultButton, String alternateButton, String otherButton);
    }

    private static final HashMap<List<Class>, Class> _pluginClasses = new HashMap<List<Class>, Class>();
    private static WidgetSetPlugin _widgetSetPlugin;

    public static synchronized void registerWidgetPluginClass(Class associationClass, Class widgetClass, Class pluginClass) {
        _pluginClasses.put(Arrays.asList(associationClass, widgetClass), pluginClass);
    }

    /** The plug-in class registered for that very pair, or null. */
    public static synchronized Class widgetPluginClass(Class associationClass, Class widgetClass) {
        return _pluginClasses.get(Arrays.asList(associationClass, widgetClass));
    }

    public static void setWidgetSetPlugin(WidgetSetPlugin plugin) {
        _widgetSetPlugin = plugin;
    }

    public static WidgetSetPlugin widgetSetPlugin() {
        return _widgetSetPlugin;
    }
}
