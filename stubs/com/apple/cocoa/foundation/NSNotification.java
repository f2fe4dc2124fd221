// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

/** The delegate method that receives it names the notification; only its user info is carried. */
public class NSNotification {
    private final NSDictionary _userInfo;

    public NSNotification(NSDictionary userInfo) {
        _userInfo = userInfo;
    }

    public NSDictionary userInfo() {
        return _userInfo;
    }
}
