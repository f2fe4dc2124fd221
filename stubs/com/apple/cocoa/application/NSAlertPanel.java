// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Writes the panel to standard output and reads the label of the pressed button from standard input. */
public class NSAlertPanel {
    public static final int DefaultReturn = 1;
    public static final int AlternateReturn = 0;
    public static final int OtherReturn = -1;

    public static int runAlert(String title, String message, String defaultButton, String alternateButton, String otherButton) {
        System.out.println(title + ": " + message);
        System.out.println("[" + defaultButton + "] [" + alternateButton + "] [" + otherButton + "]");
        try {
            for (String line = readLine(); line != null; line = readLine()) {
                String label = line.trim();
                if (label.equals(defaultButton)) {
                    return DefaultReturn;
                } else if (label.equals(alternateButton)) {
                    return AlternateReturn;
                } else if (label.equals(otherButton)) {
                    return OtherReturn;
                }
            }
        } catch (IOException e) {
            throw new NSException(e.toString());
        }
        throw new NSException("No button of the panel was pressed");
    }

    /** Reads one line byte by byte, so that nothing after it is taken from standard input. */
    private static String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = System.in.read(); b != '\n'; b = System.in.read()) {
            if (b == -1) {
                return line.size() > 0 ? line.toString() : null;
            }
            line.write(b);
        }
        return line.toString();
    }
}
