// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

import java.io.File;

/**
 * The running program's bundles: the main bundle is its working folder (user.dir), and each
 * entry of its class path (java.class.path) is a loaded framework.
 */
public class NSBundle {
    private final String _path;

    private NSBundle(String path) {
        _path = path;
    }

    public static NSBundle mainBundle() {
        return new NSBundle(System.getProperty("user.dir"));
    }

    public static NSArray allFrameworks() {
        String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
        NSMutableArray frameworks = new NSMutableArray();
        for (int i = 0; i < paths.length; i++) {
            frameworks.addObject(new NSBundle(new File(paths[i]).getAbsolutePath()));
        }
        return frameworks;
    }

    public String bundlePath() {
        return _path;
    }
}
