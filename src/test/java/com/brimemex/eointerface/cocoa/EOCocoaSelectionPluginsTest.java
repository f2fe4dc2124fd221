/*
 * Checks the Cocoa plugins for combo boxes, pop-up buttons and radio matrices. Each test reads the
 * items a widget already holds, replaces them from objects, sets selections through the plugin,
 * and checks that only the user's choice reaches the association.
 */
package com.brimemex.eointerface.cocoa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.apple.cocoa.application.NSComboBox;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.foundation.NSGregorianDate;
import com.brimemex.eointerface.EOValueSelectionAssociation;
import com.brimemex.foundation.NSForwardException;
import com.brimemex.foundation.NSTimestamp;

import org.junit.BeforeClass;
import org.junit.Test;

public class EOCocoaSelectionPluginsTest {
    /**
     * Sixty seconds past the Cocoa reference date, as the combo box test confirms through the
     * Cocoa date it stores.
     */
    private static final NSTimestamp A_MINUTE_IN = new NSTimestamp(978307200000L + 60000L);

    @BeforeClass
    public static void registerCocoaSet() {
        EOCocoaUtilities.registerCocoaSet();
    }

    private static EOValueSelectionAssociation.ValueSelectionPlugin connect(EOValueSelectionAssociation association, Class pluginClass) {
        association.establishConnection();
        assertEquals(pluginClass, association.widgetPlugin().getClass());
        return (EOValueSelectionAssociation.ValueSelectionPlugin)association.widgetPlugin();
    }

    @Test
    public void comboBoxServesItsItemsAndReportsOnlyTheUsersChoice() {
        NSComboBox box = new NSComboBox();
        box.addItemWithObjectValue(Integer.valueOf(7));
        EOValueSelectionAssociation association = new EOValueSelectionAssociation(box);
        EOCocoaComboBoxPlugin plugin = (EOCocoaComboBoxPlugin)connect(association, EOCocoaComboBoxPlugin.class);
        // Items already in the box when it connects come back as titles, the Integer 7 as "7".
        assertArrayEquals(new String[] { "7" }, plugin.titles());
        // A null object still takes an item, and the timestamp is stored as a Cocoa date 60
        // seconds after the reference date.
        plugin.setTitlesFromObjects(new Object[] { "Ann", null, A_MINUTE_IN });
        assertEquals(3, box.numberOfItems());
        assertEquals(60.0, ((NSGregorianDate)box.itemObjectValueAtIndex(2)).timeIntervalSinceReferenceDate(), 0.0);
        assertEquals("Ann", plugin.titles()[0]);
        plugin.setValueFormatter(new SecondsFormatter());
        plugin.setTitlesFromObjects(new Object[] { A_MINUTE_IN });
        assertArrayEquals(new String[] { "60" }, plugin.titles());
        // With the seconds formatter still set, plain strings make titles() throw
        // NSForwardException.
        plugin.setTitlesFromObjects(new Object[] { "Ann", "Bob" });
        assertThrows(NSForwardException.class, plugin::titles);

        plugin.setSelectionIndex(1, true);
        assertEquals(1, plugin.selectionIndex());
        // A selection the plugin sets is shown but not reported, so the association keeps
        // NoSelection.
        assertEquals(EOValueSelectionAssociation.ValueSelectionPlugin.NoSelection, association.selectionIndex());
        // Index 5 is past the two items, so nothing ends up selected, and editable false disables
        // the box.
        plugin.setSelectionIndex(5, false);
        assertEquals(-1, box.indexOfSelectedItem());
        assertFalse(box.isEnabled());
        // Selecting a combo box item reaches the association with no click.
        box.selectItemAtIndex(0);
        assertEquals(0, association.selectionIndex());
        plugin.setTitlesFromObjects(null);
        assertEquals(0, box.numberOfItems());
    }

    @Test
    public void popUpButtonShowsItsObjectsAndReportsAChoice() {
        NSPopUpButton button = new NSPopUpButton();
        button.addItem("Old");
        EOValueSelectionAssociation association = new EOValueSelectionAssociation(button);
        EOValueSelectionAssociation.ValueSelectionPlugin plugin = connect(association, EOCocoaPopUpButtonPlugin.class);
        assertArrayEquals(new String[] { "Old" }, plugin.titles());
        // Null becomes an empty title and 7 becomes "7"; the old item is replaced, leaving three.
        plugin.setTitlesFromObjects(new Object[] { "Ann", null, Integer.valueOf(7) });
        assertArrayEquals(new String[] { "Ann", "", "7" }, plugin.titles());
        assertEquals(3, button.itemTitles().count());
        plugin.setSelectionIndex(2, true);
        assertEquals(2, plugin.selectionIndex());
        // Index 9 is out of range, so no item stays selected; editable false disables the button.
        plugin.setSelectionIndex(9, false);
        assertEquals(-1, button.indexOfSelectedItem());
        assertFalse(button.isEnabled());
        button.selectItemAtIndex(1);
        // Unlike the combo box, the pop-up reports index 1 only once performClick sends its
        // action.
        button.performClick(null);
        assertEquals(1, association.selectionIndex());
    }

    @Test
    public void radioMatrixLaysItsObjectsOutByColumnAndReportsAClick() {
        NSMatrix matrix = new NSMatrix();
        matrix.renewRowsAndColumns(1, 2);
        EOValueSelectionAssociation association = new EOValueSelectionAssociation(matrix);
        EOCocoaRadioMatrixPlugin plugin = (EOCocoaRadioMatrixPlugin)connect(association, EOCocoaRadioMatrixPlugin.class);
        SecondsFormatter formatter = new SecondsFormatter();
        plugin.setValueFormatter(formatter);
        plugin.setTitlesFromObjects(new Object[] { "a", "b", "c", "d", A_MINUTE_IN });
        // Five objects in two columns need three rows; the sixth cell stays blank yet still gets
        // the formatter, as the cell at row 2, column 1 shows.
        assertEquals(3, matrix.numberOfRows());
        assertSame(formatter, matrix.cellAtLocation(2, 1).formatter());
        assertArrayEquals(new String[] { "a", "b", "c", "d", "60", "" }, plugin.titles());
        // Two objects shrink the matrix, so titles lists only x and y.
        plugin.setTitlesFromObjects(new Object[] { "x", "y" });
        assertArrayEquals(new String[] { "x", "y" }, plugin.titles());

        plugin.setSelectionIndex(1, true);
        // Index 1 lands in column 1 of the single row left.
        assertEquals(1, matrix.selectedColumn());
        assertEquals(1, plugin.selectionIndex());
        plugin.setSelectionIndex(EOCocoaRadioMatrixPlugin.NoSelection, true);
        assertEquals(EOCocoaRadioMatrixPlugin.NoSelection, plugin.selectionIndex());
        // The user's selection reaches the association once the click sends the action.
        matrix.selectCellAtLocation(0, 0);
        matrix.performClick(null);
        assertEquals(0, association.selectionIndex());
        plugin.setTitlesFromObjects(null);
        assertEquals(0, matrix.numberOfRows());
    }
}
