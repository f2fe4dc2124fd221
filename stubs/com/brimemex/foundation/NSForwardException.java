// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.foundation;

/** Carries a checked exception out as an unchecked one. */
public class NSForwardException extends RuntimeException {
    public NSForwardException(Throwable cause) {
        super(cause);
    }
}
