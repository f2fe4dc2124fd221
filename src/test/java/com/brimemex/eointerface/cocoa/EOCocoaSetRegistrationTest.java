/*
 * Runs registerCocoaSet with user.dir and the class path pointed at temporary folders, then checks
 * what registration leaves behind: the debug level property, the widget set plugin, the main
 * bundle, the mirrored framework bundles and the plugin chosen for each association and widget
 * pair. Further tests answer the alert panel through standard input and count end-of-event calls
 * per run loop mode.
 */
package com.brimemex.eointerface.cocoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSUserDefaults;
import com.brimemex.eointerface.EOActionWidgetAssociation;
import com.brimemex.eointerface.EOPickTextAssociation;
import com.brimemex.eointerface.EOTableAssociation;
import com.brimemex.eointerface.EOTableColumnAssociation;
import com.brimemex.eointerface.EOTextAssociation;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOValueSelectionAssociation;
import com.brimemex.eointerface.EOWidgetPluginRegistry;
import com.brimemex.foundation.NSBundle;
import com.brimemex.foundation.NSDelayedCallbackCenter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EOCocoaSetRegistrationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Swaps user.dir and java.class.path for one registration and restores both in finally, so
     * later tests see the real values even when registration throws.
     */
    private static void registerCocoaSetIn(File mainBundleFolder, String classPath) {
        String userDir = System.getProperty("user.dir");
        String javaClassPath = System.getProperty("java.class.path");
        System.setProperty("user.dir", mainBundleFolder.getPath());
        System.setProperty("java.class.path", classPath);
        try {
            EOCocoaUtilities.registerCocoaSet();
        } finally {
            System.setProperty("user.dir", userDir);
            System.setProperty("java.class.path", javaClassPath);
        }
    }

    /**
     * Bundle paths of every bundle registration has made known, used to see which class path
     * frameworks were mirrored.
     */
    private static ArrayList<String> mirroredPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        for (Object bundle : NSBundle.allBundles()) {
            paths.add(((NSBundle)bundle).bundlePath());
        }
        return paths;
    }

    @Test
    public void registerCocoaSetRunsToItsEnd() throws Exception {
        File root = folder.getRoot();
        File contents = new File(root, "Host.app/Contents/Resources");
        File kit = new File(root, "Kit.framework/Versions/A");
        File javaVM = new File(root, "JavaVM.framework/Versions/A");
        assertTrue(contents.mkdirs() && kit.mkdirs() && javaVM.mkdirs());
        // An Integer default comes out as the string "3" in the system property.
        NSUserDefaults.standardUserDefaults().setObjectForKey(Integer.valueOf(3), "NSDebugLevel");
        registerCocoaSetIn(contents, kit + File.pathSeparator + javaVM);

        assertEquals("3", System.getProperty("NSDebugLevel"));
        assertTrue(EOWidgetPluginRegistry.widgetSetPlugin() instanceof EOCocoaSetPlugin);
        // A user.dir of Host.app/Contents/Resources resolves to Host.app for both
        // webobjects.user.dir and the main bundle.
        String hostApp = new File(root, "Host.app").getPath();
        assertEquals(hostApp, System.getProperty("webobjects.user.dir"));
        assertEquals(hostApp, NSBundle.mainBundle().bundlePath());
        // Of the two class path entries, the Kit framework is mirrored as a bundle and the JavaVM
        // framework is not.
        assertTrue(mirroredPaths().contains(new File(root, "Kit.framework").getPath()));
        assertFalse(mirroredPaths().contains(new File(root, "JavaVM.framework").getPath()));

        // Each row is an association class, a widget class and the plugin the registry must return
        // for them; NSButton and NSButtonCell map to the button plugin for actions but to the
        // check box plugin for values.
        Class[][] triples = {
            { EOActionWidgetAssociation.class, NSButtonCell.class, EOCocoaButtonPlugin.class },
            { EOActionWidgetAssociation.class, NSButton.class, EOCocoaButtonPlugin.class },
            { EOPickTextAssociation.class, NSTextField.class, EOCocoaTextFieldPlugin.class },
            { EOPickTextAssociation.class, NSTextFieldCell.class, EOCocoaTextFieldPlugin.class },
            { EOPickTextAssociation.class, NSFormCell.class, EOCocoaTextFieldPlugin.class },
            { EOTableAssociation.class, NSTableView.class, EOCocoaTableViewPlugin.class },
            { EOTableColumnAssociation.class, NSTableColumn.class, EOCocoaTableColumnPlugin.class },
            { EOTextAssociation.class, NSText.class, EOCocoaTextPlugin.class },
            { EOTextAssociation.class, NSTextField.class, EOCocoaTextFieldPlugin.class },
            { EOTextAssociation.class, NSTextFieldCell.class, EOCocoaTextFieldPlugin.class },
            { EOTextAssociation.class, NSFormCell.class, EOCocoaTextFieldPlugin.class },
            { EOValueAssociation.class, NSImageView.class, EOCocoaImageViewPlugin.class },
            { EOValueAssociation.class, NSButtonCell.class, EOCocoaCheckBoxPlugin.class },
            { EOValueAssociation.class, NSButton.class, EOCocoaCheckBoxPlugin.class },
            { EOValueSelectionAssociation.class, NSComboBox.class, EOCocoaComboBoxPlugin.class },
            { EOValueSelectionAssociation.class, NSPopUpButton.class, EOCocoaPopUpButtonPlugin.class },
            { EOValueSelectionAssociation.class, NSMatrix.class, EOCocoaRadioMatrixPlugin.class },
        };
        for (Class[] triple : triples) {
            assertEquals(triple[2], EOWidgetPluginRegistry.widgetPluginClass(triple[0], triple[1]));
        }
    }

    @Test
    public void aMainBundlePathWithNoFolderLeavesTheMainBundle() throws Exception {
        File contents = new File(folder.getRoot(), "Host.app/Contents");
        assertTrue(contents.mkdirs());
        // Host.app/Contents exists, so it sets the main bundle to Host.app.
        registerCocoaSetIn(contents, "");
        File gone = new File(folder.getRoot(), "Gone.app/Contents");
        // Gone.app was never created: webobjects.user.dir still follows it, but the main bundle
        // stays Host.app.
        registerCocoaSetIn(gone, "");
        assertEquals(new File(folder.getRoot(), "Gone.app").getPath(), System.getProperty("webobjects.user.dir"));
        assertEquals(contents.getParent(), NSBundle.mainBundle().bundlePath());
    }

    /**
     * Feeds the label and a newline on standard input, asks the alert panel, and restores the real
     * input stream afterwards.
     */
    private static int pressing(String label) {
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream((label + "\n").getBytes()));
        try {
            return EOWidgetPluginRegistry.widgetSetPlugin().runAlertPanel("Save", "Save the changes?", "Save", "Cancel", "Discard");
        } finally {
            System.setIn(in);
        }
    }

    @Test
    public void alertPanelAnswersThePressedOption() {
        EOCocoaUtilities.registerCocoaSet();
        // The answer is the position of the pressed option: Save 0, Cancel 1, Discard 2.
        assertEquals(0, pressing("Save"));
        assertEquals(1, pressing("Cancel"));
        assertEquals(2, pressing("Discard"));
    }

    @Test
    public void endOfEventRunsOncePerPendingRequest() {
        EOCocoaUtilities.registerCocoaSet();
        NSRunLoop runLoop = NSRunLoop.currentRunLoop();
        // Runs the default mode once before the counting center exists, so anything already queued
        // there is handled first.
        runLoop.runInMode("NSDefaultRunLoopMode");
        final int[] ends = { 0 };
        final int[] work = { 0 };
        NSDelayedCallbackCenter center = new NSDelayedCallbackCenter() {
            // Counts each end of event this center sees before doing the usual work.
            public void _eventEnded() {
                ends[0]++;
                super._eventEnded();
            }
        };
        center.performAtEndOfEvent(() -> work[0]++);
        center.performAtEndOfEvent(() -> work[0]++);
        // The event tracking mode does not end the event, so neither request runs yet.
        runLoop.runInMode("NSEventTrackingRunLoopMode");
        assertEquals(0, ends[0]);
        runLoop.runInMode("NSDefaultRunLoopMode");
        // One end of event runs both pending requests, so ends is 1 and work is 2.
        assertEquals(1, ends[0]);
        assertEquals(2, work[0]);
        center.performAtEndOfEvent(() -> work[0]++);
        // The modal panel mode ends the event too, running the third request.
        runLoop.runInMode("NSModalPanelRunLoopMode");
        assertEquals(2, ends[0]);
        assertEquals(3, work[0]);
    }
}
