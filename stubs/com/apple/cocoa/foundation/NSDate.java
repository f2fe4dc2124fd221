// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

public class NSDate {
    public static long timeIntervalToMilliseconds(double timeInterval) {
        return Math.round(timeInterval * 1000.0);
    }

    public static double millisecondsToTimeInterval(long milliseconds) {
        return milliseconds / 1000.0;
    }
}
