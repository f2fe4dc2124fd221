// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.foundation;

public class _NSUtilities {
    public static final Class _ObjectClass = Object.class;

    private static boolean _principalClassLoadingWarningsNeeded = true;

    public static void _setPrincipalClassLoadingWarningsNeeded(boolean flag) {
        _principalClassLoadingWarningsNeeded = flag;
    }
}
