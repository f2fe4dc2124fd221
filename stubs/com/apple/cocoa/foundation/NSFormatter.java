// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

public abstract class NSFormatter {
    public static class ParsingException extends Exception {
        public ParsingException(String reason) {
            super(reason);
        }
    }

    public static class FormattingException extends Exception {
        public FormattingException(String reason) {
            super(reason);
        }
    }

    public abstract Object objectValueForString(String string) throws ParsingException;

    public abstract String stringForObjectValue(Object object) throws FormattingException;
}
