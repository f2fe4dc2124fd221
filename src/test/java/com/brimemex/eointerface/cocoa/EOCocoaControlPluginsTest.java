/*
 * Checks the Cocoa plugins for buttons, check boxes, text fields, texts and image views. Each test
 * builds a widget and an association, connects them so the registry picks the plugin, then pushes
 * values in through the plugin and drives the widget to see what reaches the association.
 */
package com.brimemex.eointerface.cocoa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSButtonCell;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSFormCell;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSImageView;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSSelector;
import com.brimemex.eointerface.EOActionWidgetAssociation;
import com.brimemex.eointerface.EOPickTextAssociation;
import com.brimemex.eointerface.EOTextAssociation;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.foundation.NSTimestamp;

import org.junit.BeforeClass;
import org.junit.Test;

public class EOCocoaControlPluginsTest {
    @BeforeClass
    public static void registerCocoaSet() {
        EOCocoaUtilities.registerCocoaSet();
    }

    /**
     * Connecting is what makes the association look a plugin up; the helper checks the class it
     * got and returns it typed as a value plugin.
     */
    private static EOValueAssociation.ValuePlugin connect(EOValueAssociation association, Class pluginClass) {
        association.establishConnection();
        assertEquals(pluginClass, association.widgetPlugin().getClass());
        return (EOValueAssociation.ValuePlugin)association.widgetPlugin();
    }

    @Test
    public void buttonClickReachesTheAssociationWhileConnected() {
        // The count lives in an array so the lambda can change it.
        final int[] clicks = { 0 };
        NSButton button = new NSButton();
        EOActionWidgetAssociation association = new EOActionWidgetAssociation(button, () -> clicks[0]++);
        association.establishConnection();
        assertEquals(EOCocoaButtonPlugin.class, association.widgetPlugin().getClass());
        button.performClick(null);
        assertEquals(1, clicks[0]);
        // Breaking the connection clears the cell's target and action, so the second click is not
        // counted.
        association.breakConnection();
        button.performClick(null);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void checkBoxShowsTheValueAsItsStateAndReportsAClick() {
        NSButtonCell cell = new NSButtonCell();
        EOValueAssociation association = new EOValueAssociation(cell);
        EOValueAssociation.ValuePlugin plugin = connect(association, EOCocoaCheckBoxPlugin.class);
        // True turns the check box on and editable false disables it; an Integer 0 turns it off
        // and any non-zero number on.
        plugin.setValue(Boolean.TRUE, false);
        assertEquals(NSCell.OnState, cell.state());
        assertFalse(cell.isEnabled());
        plugin.setValue(Integer.valueOf(0), true);
        assertEquals(NSCell.OffState, cell.state());
        plugin.setValue(Integer.valueOf(1), true);
        assertEquals(Boolean.TRUE, plugin.value());
        // Values pushed in through the plugin are not reported back, so the association holds no
        // value until the user clicks.
        assertNull(association.value());
        // The click flips the cell from on to off and its action reports it, so the association
        // now reads FALSE.
        cell.performClick(null);
        assertEquals(Boolean.FALSE, association.value());
    }

    @Test
    public void textFieldShowsThroughItsFormatterAndReportsTheTypedValue() {
        NSTextField field = new NSTextField();
        EOTextAssociation association = new EOTextAssociation(field);
        EOValueAssociation.ValuePlugin plugin = connect(association, EOCocoaTextFieldPlugin.class);
        ((EOCocoaTextFieldPlugin)plugin).setValueFormatter(new SecondsFormatter());
        // A minute past this base is 60 seconds after the Cocoa reference date, as the selection
        // tests assert, so once turned into a Cocoa date the formatter shows 60.
        plugin.setValue(new NSTimestamp(978307200000L + 60000L), true);
        assertEquals("60", field.stringValue());
        // Typing -120 and clicking sends the action; the formatter's date comes back as a
        // timestamp 120000 ms before the base.
        field.setStringValue("-120");
        field.performClick(null);
        assertEquals(new NSTimestamp(978307200000L - 120000L), association.value());

        NSFormCell cell = new NSFormCell();
        EOPickTextAssociation pick = new EOPickTextAssociation(cell);
        plugin = connect(pick, EOCocoaTextFieldPlugin.class);
        // A read-only value leaves the form cell not editable, yet a typed value sent by the
        // cell's action still reaches the pick association.
        plugin.setValue("Ann", false);
        assertFalse(cell.isEditable());
        cell.setStringValue("Bob");
        cell.performClick(null);
        assertEquals("Bob", pick.value());
    }

    @Test
    public void textShowsTheStringAndReportsItWhenEditingEnds() {
        NSText text = new NSText();
        EOTextAssociation association = new EOTextAssociation(text);
        EOValueAssociation.ValuePlugin plugin = connect(association, EOCocoaTextPlugin.class);
        plugin.setValue(null, false);
        assertEquals("", text.string());
        assertFalse(text.isEditable());
        plugin.setValue("draft", true);
        assertEquals("draft", text.string());
        text.setString("final");
        // Calls the delegate's end-of-editing method directly, as the text would when editing
        // ends; the notification carries no object.
        new NSSelector("textDidEndEditing", new Class[] { NSNotification.class }).invoke(text.delegate(), new Object[] { new NSNotification(null) });
        assertEquals("final", association.value());
    }

    @Test
    public void imageViewShowsDataAndReportsTheUsersImage() {
        NSImageView view = new NSImageView();
        EOValueAssociation association = new EOValueAssociation(view);
        EOValueAssociation.ValuePlugin plugin = connect(association, EOCocoaImageViewPlugin.class);
        // Plugin values are the package's own NSData; the image made from them has a TIFF
        // representation starting with the same bytes, and value() hands those bytes back.
        plugin.setValue(new com.brimemex.foundation.NSData(new byte[] { 1, 2 }), false);
        assertArrayEquals(new byte[] { 1, 2 }, view.image().TIFFRepresentation().bytes(0, 2));
        assertFalse(view.cell().isEditable());
        assertArrayEquals(new byte[] { 1, 2 }, ((com.brimemex.foundation.NSData)plugin.value()).bytes());
        // Empty data leaves the view with no image.
        plugin.setValue(new com.brimemex.foundation.NSData(new byte[0]), true);
        assertNull(view.image());
        plugin.setValue(new com.brimemex.foundation.NSData(new byte[] { 3 }), true);
        // A value that is not data also clears the image, so value() answers null.
        plugin.setValue("not data", true);
        assertNull(plugin.value());
        // The user's image is built from Cocoa's NSData; the click reports it, and the association
        // gets its bytes as the package's NSData.
        view.setImage(new NSImage(new NSData(new byte[] { 9 })));
        view.performClick(null);
        assertArrayEquals(new byte[] { 9 }, ((com.brimemex.foundation.NSData)association.value()).bytes());
    }
}
