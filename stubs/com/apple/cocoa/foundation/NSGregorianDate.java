// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** A date held as seconds since the reference date, 2001-01-01 00:00:00 GMT. */
public class NSGregorianDate extends NSDate {
    private static final long REFERENCE_DATE_SECONDS = 978307200L;
    private static final DateTimeFormatter DESCRIPTION = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss xx").withZone(ZoneOffset.UTC);

    private final double _timeIntervalSinceReferenceDate;

    public NSGregorianDate(double timeIntervalSinceReferenceDate) {
        _timeIntervalSinceReferenceDate = timeIntervalSinceReferenceDate;
    }

    public double timeIntervalSinceReferenceDate() {
        return _timeIntervalSinceReferenceDate;
    }

    /** Describes the date as its date and time in GMT. */
    public String toString() {
        return DESCRIPTION.format(Instant.ofEpochSecond(REFERENCE_DATE_SECONDS + (long)Math.floor(_timeIntervalSinceReferenceDate)));
    }
}
