// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

import java.util.ArrayList;

/** One loop a thread; it performs queued calls when it is run in a mode that they list. */
public class NSRunLoop {
    private static final ThreadLocal<NSRunLoop> _currentRunLoop = ThreadLocal.withInitial(NSRunLoop::new);

    private static class _Perform {
        NSSelector selector;
        Object target;
        Object argument;
        int order;
        NSArray modes;
    }

    private final ArrayList<_Perform> _queue = new ArrayList<_Perform>();

    public static NSRunLoop currentRunLoop() {
        return _currentRunLoop.get();
    }

    public void performSelectorWithOrder(NSSelector selector, Object target, Object argument, int order, NSArray modes) {
        _Perform perform = new _Perform();
        perform.selector = selector;
        perform.target = target;
        perform.argument = argument;
        perform.order = order;
        perform.modes = modes;
        int index = 0;
        while (index < _queue.size() && _queue.get(index).order <= order) {
            index++;
        }
        _queue.add(index, perform);
    }

    /** Runs the loop once in the given mode: performs, lowest order first, the queued calls that list it. */
    public void runInMode(String mode) {
        ArrayList<_Perform> due = new ArrayList<_Perform>();
        for (_Perform perform : _queue) {
            if (perform.modes._objects.contains(mode)) {
                due.add(perform);
            }
        }
        _queue.removeAll(due);
        for (_Perform perform : due) {
            perform.selector.invoke(perform.target, new Object[] { perform.argument });
        }
    }
}
