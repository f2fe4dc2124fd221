// Stand-in for the Cocoa Java bridge (com.apple.cocoa), a desktop toolkit that exists only on its own platform.
package com.apple.cocoa.foundation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Names a public method; the toolkit calls actions, delegates and data sources through it. */
public class NSSelector {
    private final String _name;
    private final Class[] _parameterTypes;

    public NSSelector(String name, Class[] parameterTypes) {
        _name = name;
        _parameterTypes = parameterTypes;
    }

    public Class[] parameterTypes() {
        return _parameterTypes;
    }

    public Object invoke(Object target, Object[] arguments) {
        try {
            Method method = target.getClass().getMethod(_name, _parameterTypes);
            // The adaptors that receive these calls are private classes.
            method.setAccessible(true);
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException)e.getCause();
            }
            throw new NSException(e.getCause().toString());
        } catch (ReflectiveOperationException e) {
            throw new NSException(e.toString());
        }
    }
}
