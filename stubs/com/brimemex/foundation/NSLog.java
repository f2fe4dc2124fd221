// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.foundation;

public class NSLog {
    public static class Logger {
        public void appendln(String string) {
            System.err.println(string);
        }
    }

    public static final Logger debug = new Logger();

    private static boolean _inInitPhase = false;

    public static void _setInInitPhase(boolean flag) {
        _inInitPhase = flag;
    }
}
