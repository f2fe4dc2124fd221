// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.application;

public class NSFontManager {
    public static final int ItalicMask = 1;
    public static final int BoldMask = 2;
    public static final int UnboldMask = 4;
    public static final int UnitalicMask = 16777216;

    private static final NSFontManager _sharedFontManager = new NSFontManager();

    public static NSFontManager sharedFontManager() {
        return _sharedFontManager;
    }

    /** The font with the trait of the mask set, or, for the unbold and unitalic masks, cleared. */
    public NSFont convertFontToHaveTrait(NSFont font, int traitMask) {
        if (traitMask == UnboldMask) {
            return new NSFont(font._traits & ~BoldMask);
        }
        if (traitMask == UnitalicMask) {
            return new NSFont(font._traits & ~ItalicMask);
        }
        return new NSFont(font._traits | traitMask);
    }

    public int traitsOfFont(NSFont font) {
        return font._traits;
    }
}
