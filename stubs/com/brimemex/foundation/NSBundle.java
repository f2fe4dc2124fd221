// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.foundation;

import java.io.File;
import java.util.HashMap;

/** A bundle is a folder; one is made for each folder asked for, once. */
public class NSBundle {
    private static final HashMap<String, NSBundle> _bundlesByPath = new HashMap<String, NSBundle>();
    private static NSBundle _mainBundle;
    private final String _path;

    private NSBundle(String path) {
        _path = path;
    }

    /** The bundle of the folder at that path, or null where there is no folder. */
    public static synchronized NSBundle bundleWithPath(String path) {
        if (!new File(path).isDirectory()) {
            return null;
        }
        return _bundlesByPath.computeIfAbsent(path, NSBundle::new);
    }

    public static synchronized NSMutableArray allBundles() {
        NSMutableArray bundles = new NSMutableArray();
        bundles.addAll(_bundlesByPath.values());
        return bundles;
    }

    public static NSBundle mainBundle() {
        return _mainBundle;
    }

    public static void _setMainBundle(NSBundle bundle) {
        _mainBundle = bundle;
    }

    public String bundlePath() {
        return _path;
    }
}
