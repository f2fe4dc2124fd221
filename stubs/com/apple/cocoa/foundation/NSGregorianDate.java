// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

/** A date held as seconds since the reference date, 2001-01-01 00:00:00 GMT. */
public class NSGregorianDate extends NSDate {
    private final double _timeIntervalSinceReferenceDate;

    public NSGregorianDate(double timeIntervalSinceReferenceDate) {
        _timeIntervalSinceReferenceDate = timeIntervalSinceReferenceDate;
    }

    public double timeIntervalSinceReferenceDate() {
        return _timeIntervalSinceReferenceDate;
    }
}
