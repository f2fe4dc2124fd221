// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.foundation;

/** An instant, in milliseconds since 1970-01-01 00:00:00 GMT. */
public class NSTimestamp extends java.util.Date {
    public NSTimestamp(long milliseconds) {
        super(milliseconds);
    }
}
