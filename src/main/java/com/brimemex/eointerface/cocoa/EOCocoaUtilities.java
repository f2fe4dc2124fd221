package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSButtonCell;
import com.apple.cocoa.application.NSComboBox;
import com.apple.cocoa.application.NSFormCell;
import com.apple.cocoa.application.NSImageView;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSTextFieldCell;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSGregorianDate;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSUserDefaults;
import com.brimemex.eointerface.EOActionWidgetAssociation;
import com.brimemex.eointerface.EOPickTextAssociation;
import com.brimemex.eointerface.EOTableAssociation;
import com.brimemex.eointerface.EOTableColumnAssociation;
import com.brimemex.eointerface.EOTextAssociation;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOValueSelectionAssociation;
import com.brimemex.foundation.NSDelayedCallbackCenter;
import com.brimemex.foundation._NSThreadsafeMutableArray;
import com.brimemex.foundation._NSUtilities;

import java.util.Properties;

/**
 * A set of static utilities used to support various Cocoa-specific behavior, such as
 * registering the Cocoa widget plugins and converting between Cocoa and WebObjects dates.
 */
public class EOCocoaUtilities {

    /**
     * Holds strong references until releaseObject is called. The array is created on the first
     * retain.
     */
    static private NSMutableArray _retainedObjects = null;


    /**
     * Duplicates are kept, so each retain needs its own matching release.
     */
    public static void retainObject(Object anObject) {
	if (_retainedObjects == null) {
	    _retainedObjects = new NSMutableArray();
	}
	_retainedObjects.addObject(anObject);
    }


    public static void releaseObject(Object anObject) {
	if (_retainedObjects != null) {
	    // Lookup is by identity, not equals(), and only the first identical entry is removed. An
	    // object that was never retained is ignored.
	    int index = _retainedObjects.indexOfIdenticalObject(anObject);
	    if (index >=0) {
		_retainedObjects.removeObjectAtIndex(index);
	    }
	}
    }

    /**
     * Cuts the given path right after its last <code>.app</code> suffix, or, failing
     * that, right after its last <code>.framework</code> suffix, so that any trailing
     * path components inside the bundle are dropped.
     */
    private static String _correctedBundlePath(String aPath) {
	// Worked example: "/A/Foo.app/Contents" has ".app" at index 6, so the cut at 6 + 4 gives
	// "/A/Foo.app". The 4 and the 10 below are the lengths of ".app" and ".framework".
	int indexOfLastAppSuffixInPath = aPath.lastIndexOf(".app");
	String recalculatedPath;	

	if ((indexOfLastAppSuffixInPath >= 0) && !aPath.endsWith(".app")) {
	    recalculatedPath = aPath.substring(0, indexOfLastAppSuffixInPath + 4);
	} else {
	    int indexOfLastFrameworkSuffixInPath = aPath.lastIndexOf(".framework");
	    if ((indexOfLastFrameworkSuffixInPath >= 0) &&  !aPath.endsWith(".framework")) {
		recalculatedPath = aPath.substring(0, indexOfLastFrameworkSuffixInPath + 10);
	    } else {
		// A path with neither suffix, or one already ending in ".framework", is returned
		// unchanged.
		recalculatedPath =  aPath;
	    }
	}

	return recalculatedPath;
    }


    public static void registerCocoaSet() {
        // Copy debugging preferences from the user defaults into the system properties.
        int doLog = 0;
	String[] preferencesOfInterest = {"EOAdaptorDebugEnabled","NSDebugGroups","NSDebugLevel"};
	String[] excludedFromPathCalculation = {"/usr/lib","JavaVM.framework"};
	NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
        int i;

        // The first pass only checks whether any preference is set, so the system properties are
        // read and written only when there is something to copy.
        for(i = 0; i < preferencesOfInterest.length; i++) {
	    if (defaults.objectForKey(preferencesOfInterest[i]) != null) {
		doLog = 1;
	    }
	}

	if (doLog != 0) {
	    try {
		Properties properties = System.getProperties();
		for(i = 0; i < preferencesOfInterest.length; i++) {
                    Object obj = defaults.objectForKey(preferencesOfInterest[i]);
		    if (obj != null) {
			// Values are stored as the toString() of the default, whatever its type.
			properties.put(preferencesOfInterest[i], obj.toString());
		    }
		}
		System.setProperties(properties);
	    } catch (SecurityException se) {
                // The system properties may not be accessible; the preferences are then ignored.
	    }
        }
        
        // This flag brackets the whole setup and is cleared at the end of this method.
        com.brimemex.foundation.NSLog._setInInitPhase(true);
        com.brimemex.eocontrol.EOObjectStore._suppressAssertLock();
        // The handler constructor schedules work on the current thread's run loop, so this call
        // binds end-of-event processing to the thread running this method.
        com.brimemex.foundation.NSDelayedCallbackCenter._setDelegate(new _EventHandler());
        com.brimemex.eointerface.EOWidgetPluginRegistry.setWidgetSetPlugin(new EOCocoaSetPlugin());
        com.brimemex.eointerface.EOAssociation._registerDefaultAssociationClasses();

        // Each registration pairs an association class, a widget class and a plugin class.
        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOActionWidgetAssociation.class, NSButtonCell.class, EOCocoaButtonPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOActionWidgetAssociation.class, NSButton.class, EOCocoaButtonPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOPickTextAssociation.class, NSTextField.class, EOCocoaTextFieldPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOPickTextAssociation.class, NSTextFieldCell.class, EOCocoaTextFieldPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOPickTextAssociation.class, NSFormCell.class, EOCocoaTextFieldPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOTableAssociation.class, NSTableView.class, EOCocoaTableViewPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOTableColumnAssociation.class, NSTableColumn.class, EOCocoaTableColumnPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOTextAssociation.class, NSText.class, EOCocoaTextPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOTextAssociation.class, NSTextField.class, EOCocoaTextFieldPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOTextAssociation.class, NSTextFieldCell.class, EOCocoaTextFieldPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOTextAssociation.class, NSFormCell.class, EOCocoaTextFieldPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOValueAssociation.class, NSImageView.class, EOCocoaImageViewPlugin.class);

        // NSButtonCell and NSButton map to the check box plugin under EOValueAssociation, but to
        // the button plugin under EOActionWidgetAssociation.
        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOValueAssociation.class, NSButtonCell.class, EOCocoaCheckBoxPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOValueAssociation.class, NSButton.class, EOCocoaCheckBoxPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOValueSelectionAssociation.class, NSComboBox.class, EOCocoaComboBoxPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOValueSelectionAssociation.class, NSPopUpButton.class, EOCocoaPopUpButtonPlugin.class);

        com.brimemex.eointerface.EOWidgetPluginRegistry.registerWidgetPluginClass(EOValueSelectionAssociation.class, NSMatrix.class, EOCocoaRadioMatrixPlugin.class);

	// Mirror the Cocoa main bundle and frameworks as WebObjects bundles.
        _NSUtilities._setPrincipalClassLoadingWarningsNeeded(false);
        // The finally block re-enables principal class loading warnings even when bundle mirroring
        // throws.
        try {
	    // The property is set before the WebObjects bundle is created, and it stays set even if
	    // that creation fails or returns null.
	    String pathKey = "webobjects.user.dir";
	    com.apple.cocoa.foundation.NSBundle mainBundle = com.apple.cocoa.foundation.NSBundle.mainBundle();
	    String path = mainBundle != null ? mainBundle.bundlePath() : null;

	    if (path != null) {
		// The array holds one element, so the loop runs once. A success breaks out, and a
		// RuntimeException is logged and ends the loop.
		String pathElements[] = {_correctedBundlePath(path)};
		int pathElementIndex = 0;
		for (; pathElementIndex < pathElements.length; pathElementIndex++) {
		    String pathElement = pathElements[pathElementIndex];
		    try {
			System.setProperty(pathKey, pathElement);
			com.brimemex.foundation.NSBundle appBundle=com.brimemex.foundation.NSBundle.bundleWithPath(pathElement);
			// When no bundle is returned, the WebObjects main bundle is left as it was.
			if (appBundle != null) {
			    com.brimemex.foundation.NSBundle._setMainBundle(appBundle);
			}
			break;
		    } catch (RuntimeException exception) {
			com.brimemex.foundation.NSLog.debug.appendln("Problems initializing main bundle at path " + pathElement);
		    }
		}
	    }
	    NSArray bundles = NSBundle.allFrameworks();
	    // A null framework list is treated as empty.
	    int nBundles =  bundles != null ? bundles.count() : 0;
	    for (int bundleIndex = 0; bundleIndex < nBundles; bundleIndex++) {
		String bundlePath = _correctedBundlePath(((NSBundle)bundles.objectAtIndex(bundleIndex)).bundlePath());
		boolean bundlePathNotExcluded = true;
		int bundlePathsExcludedIndex = 0;
		for (; bundlePathsExcludedIndex < excludedFromPathCalculation.length; bundlePathsExcludedIndex++) {
		    // Exclusion is tested on the corrected path. For example,
		    // ".../JavaVM.framework/Versions/A" is cut to ".../JavaVM.framework" and then skipped.
		    if (bundlePath.endsWith(excludedFromPathCalculation[bundlePathsExcludedIndex])) {
			bundlePathNotExcluded = false;
			break;
		    }
		}
		if (bundlePathNotExcluded) {
		    String pathElements[] = {bundlePath};
		    int pathElementIndex = 0;
		    for (; pathElementIndex < pathElements.length; pathElementIndex++) {
			String pathElement = pathElements[pathElementIndex];
			try {
			    // The returned bundle is not kept here.
			    com.brimemex.foundation.NSBundle.bundleWithPath(pathElement);
			    break;
			} catch (RuntimeException exception) {
			    com.brimemex.foundation.NSLog.debug.appendln("Problems initializing bundle at path " + pathElement);
			}
		    }
		}
	    }
	} finally {
	    _NSUtilities._setPrincipalClassLoadingWarningsNeeded(true);
	}

        com.brimemex.foundation.NSLog._setInInitPhase(false);
    }

    
    /**
     * Always throws, so the class is used only through its static members.
     */
    EOCocoaUtilities() {
	throw new IllegalStateException("Can't instantiate an instance of class " + getClass().getName());
    }


    /**
     * Convenience method to convert a <code>com.brimemex.foundation.NSTimestamp</code>
     * into a <code>com.apple.cocoa.foundation.NSGregorianDate</code>.
     */
    public static NSGregorianDate gregorianDateForTimestamp(com.brimemex.foundation.NSTimestamp timestamp) {
        
        // time interval since 1970, in seconds
        double javaMillisecondTime = NSGregorianDate.millisecondsToTimeInterval(timestamp.getTime());

        // shift to the Cocoa reference date (2001-01-01)
        return new NSGregorianDate(javaMillisecondTime - 978307200.0);
    }


    /**
     * Convenience method to convert a <code>com.apple.cocoa.foundation.NSGregorianDate</code>
     * into a <code>com.brimemex.foundation.NSTimestamp</code>.
     */
   public static com.brimemex.foundation.NSTimestamp timestampForGregorianDate(NSGregorianDate gregorianDate) {
       // shift the interval from the Cocoa reference date to 1970 before converting to milliseconds
       long javaMillisecondValue = NSDate.timeIntervalToMilliseconds(gregorianDate.timeIntervalSinceReferenceDate() + 978307200.0);
       // The offset 978307200 seconds is 11323 days of 86400 seconds. A Cocoa interval of 0.0
       // becomes 978307200.0 seconds, which is 978307200000 ms. The method above applies the
       // inverse shift, so a timestamp of 978307200000 ms gives an interval of 0.0.
       return new com.brimemex.foundation.NSTimestamp(javaMillisecondValue);
    }


    /**
     * Delegate of {@link NSDelayedCallbackCenter NSDelayedCallbackCenter} which schedules
     * the end-of-event processing of each registered callback center on the Cocoa run loop.
     * <p>
     * @see NSDelayedCallbackCenter
     */
    public static class _EventHandler implements NSDelayedCallbackCenter._Delegate {

	/** 
	 * The Cocoa run loop modes in which to handle notifications.
	 */
	private static NSArray _runLoopModes = new NSArray(new Object[]{"NSDefaultRunLoopMode", "NSModalPanelRunLoopMode"});

	/**
	 * The run loop ordering used when scheduling the end-of-event processing.
	 */
	private static int _FlushChangesRunLoopOrdering = 300000;

	/**
	 * The {@link NSDelayedCallbackCenter NSDelayedCallbackCenter} instances
	 * with a pending end-of-event notification.
	 */
	private _NSThreadsafeMutableArray _registeredCallbackCenters = 
	    new _NSThreadsafeMutableArray(new com.brimemex.foundation.NSMutableArray());

	/**
	 * Default constructor; registers the default callback center.
	 */
	public _EventHandler() {
	    // Creating a handler schedules a notification for the default center on the run loop of
	    // the constructing thread.
	    _delayedCallbackCenterWillNeedEndOfEventNotification(NSDelayedCallbackCenter.defaultCenter());
	}
	
	
	/**
	 * Process the end of the current event for the receiving {@link
         * NSDelayedCallbackCenter NSDelayedCallbackCenter} instance.
	 * <p>
	 * @param aCallbackCenter The <code>NSDelayedCallbackCenter</code> 
	 * on which to send the <code>_eventEnded()</code> message.
	 */
	public void _processEndOfEventNotification(Object aCallbackCenter) {
	    ((NSDelayedCallbackCenter)aCallbackCenter)._eventEnded();
	}
	
	
	/**
	 * Schedules an end-of-event notification on the current run loop for the given
	 * {@link NSDelayedCallbackCenter NSDelayedCallbackCenter}, unless one is already pending.
	 * <p>
	 * @param callbackCenter The callback center to notify at the end of the event.
	 */
	public void _delayedCallbackCenterWillNeedEndOfEventNotification(NSDelayedCallbackCenter callbackCenter) {
	    // At most one notification is pending per center, and repeated requests for a center
	    // already registered are ignored until it is removed again.
	    if (! _registeredCallbackCenters.containsObject(callbackCenter)) {
		_registeredCallbackCenters.addObjectIfAbsent(callbackCenter);
		// The selector is looked up by name with a single Object parameter, so renaming
		// _processEndOfEventNotification or changing its parameter type breaks this scheduling
		// only at run time. Ordering 300000 and the two listed modes decide when it fires, and it
		// waits while the run loop is in any other mode.
		NSRunLoop.currentRunLoop().performSelectorWithOrder(new NSSelector(
						"_processEndOfEventNotification", new Class[]{
						    _NSUtilities._ObjectClass
						}), this, callbackCenter, _FlushChangesRunLoopOrdering, _runLoopModes);
	    }
	}
	
	
	/**
	 * Determine whether the receiver wishes to directly trigger the processing of
	 * pending callbacks for an event. This handler leaves that to the run loop and
	 * therefore returns <code>false</code>.
	 * <p>
	 * @param callbackCenter The {@link NSDelayedCallbackCenter NSDelayedCallbackCenter}
	 * object from which this message is received. It's used for identification only - the
	 * value isn't used in processing this message.
	 */
	public boolean _delayedCallbackCenterShouldHandleEndOfEvent(NSDelayedCallbackCenter callbackCenter) {
	    // Returning false leaves end-of-event processing to the notification scheduled on the run
	    // loop.
	    return false;
	}
	
	
	/** Receive the notification that the given <code>NSDelayedCallbackCenter</code>
	 *  is about to handle the end of an event, and drop it from the pending ones.
	 * <p>
	 * @param anNSDelayedCallbackCenter The {@link NSDelayedCallbackCenter NSDelayedCallbackCenter}
	 * object from which this message is received.
	 */
	public void _delayedCallbackCenterWillHandleEndOfEvent(NSDelayedCallbackCenter anNSDelayedCallbackCenter) {
	    // Removing the center here lets the next
	    // _delayedCallbackCenterWillNeedEndOfEventNotification call schedule a new notification. A
	    // center that is never removed stays registered and gets no further end-of-event
	    // processing.
	    _registeredCallbackCenters.removeObject(anNSDelayedCallbackCenter);
	}
	
    }

}
