// Stand-in for the host framework that loads the widget plug-ins (com.brimemex), which is not part of this project.
package com.brimemex.foundation;

import java.util.ArrayList;

/**
 * Keeps work for the end of the current event. Given work, it asks its delegate to schedule the
 * end of the event; at that end it tells the delegate, then runs the work.
 */
public class NSDelayedCallbackCenter {
    public interface _Delegate {
        void _delayedCallbackCenterWillNeedEndOfEventNotification(NSDelayedCallbackCenter callbackCenter);

        boolean _delayedCallbackCenterShouldHandleEndOfEvent(NSDelayedCallbackCenter callbackCenter);

        void _delayedCallbackCenterWillHandleEndOfEvent(NSDelayedCallbackCenter callbackCenter);
    }

    private static final NSDelayedCallbackCenter _defaultCenter = new NSDelayedCallbackCenter();
    private static _Delegate _delegate;
    private final ArrayList<Runnable> _pending = new ArrayList<Runnable>();

    public static NSDelayedCallbackCenter defaultCenter() {
        return _defaultCenter;
    }

    public static void _setDelegate(_Delegate delegate) {
        _delegate = delegate;
    }

    /** Keeps the work for the end of the event; a delegate that wants to handles that end at once. */
    public void performAtEndOfEvent(Runnable work) {
        _pending.add(work);
        if (_delegate != null) {
            _delegate._delayedCallbackCenterWillNeedEndOfEventNotification(this);
            if (_delegate._delayedCallbackCenterShouldHandleEndOfEvent(this)) {
                _eventEnded();
            }
        }
    }

    public void _eventEnded() {
        if (_delegate != null) {
            _delegate._delayedCallbackCenterWillHandleEndOfEvent(this);
        }
        ArrayList<Runnable> work = new ArrayList<Runnable>(_pending);
        _pending.clear();
        for (Runnable runnable : work) {
            runnable.run();
        }
    }
}
