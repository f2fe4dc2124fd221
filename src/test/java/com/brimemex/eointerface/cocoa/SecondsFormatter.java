/*
 * Lets the born column's cells show and parse whole seconds; the table plugin test installs it on
 * that column.
 */
package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSGregorianDate;

/** Shows a Cocoa date as its whole seconds since the reference date, and reads them back. */
class SecondsFormatter extends NSFormatter {
    public Object objectValueForString(String string) throws ParsingException {
        try {
            return new NSGregorianDate(Long.parseLong(string));
        } catch (NumberFormatException e) {
            // A string that is not a whole number, such as "1.5" or "", is refused with a
            // ParsingException.
            throw new ParsingException(string + " is not a number of seconds");
        }
    }

    public String stringForObjectValue(Object object) throws FormattingException {
        if (!(object instanceof NSGregorianDate)) {
            throw new FormattingException(object + " is not a date");
        }
        // The cast truncates toward zero, so -120.7 seconds shows as "-120".
        return String.valueOf((long)((NSGregorianDate)object).timeIntervalSinceReferenceDate());
    }
}
