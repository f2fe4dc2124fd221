// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

/** A font is known here by its traits alone, a mask of NSFontManager's trait masks. */
public class NSFont {
    final int _traits;

    NSFont(int traits) {
        _traits = traits;
    }
}
