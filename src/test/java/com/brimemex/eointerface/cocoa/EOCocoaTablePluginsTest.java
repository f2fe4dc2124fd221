/*
 * Drives a table and its table and column associations only through the delegate's named
 * callbacks, as the toolkit would on user actions. JUnit builds a fresh instance per test, so each
 * test starts from connectTable's two rows, Ann and Bob, shown in a name column and a born column.
 * An edit opens with editColumn, which sets the edited cell, and then sends begin, change or end
 * callbacks carrying the field editor before the row maps are checked.
 */
package com.brimemex.eointerface.cocoa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.application.NSFontManager;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.application.NSTextFieldCell;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSGregorianDate;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSSelector;
import com.brimemex.eointerface.EOTableAssociation;
import com.brimemex.eointerface.EOTableColumnAssociation;
import com.brimemex.foundation.NSTimestamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EOCocoaTablePluginsTest {
    /**
     * The millisecond time at which a Cocoa date's interval since its reference date is zero, as
     * the utilities test checks; rows keep born as offsets from it.
     */
    private static final long REFERENCE_DATE = 978307200000L;

    private final NSTableView table = new NSTableView();
    private final NSTableColumn nameColumn = new NSTableColumn();
    private final NSTableColumn bornColumn = new NSTableColumn();
    private final EOTableAssociation tableAssociation = new EOTableAssociation(table);
    private final EOTableColumnAssociation name = new EOTableColumnAssociation(nameColumn);
    private final EOTableColumnAssociation born = new EOTableColumnAssociation(bornColumn);
    /**
     * The maps the table association displays; a row added by row() shows only after
     * setDisplayedObjects is called again.
     */
    private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    private final NSText fieldEditor = new NSText();

    @BeforeClass
    public static void registerCocoaSet() {
        EOCocoaUtilities.registerCocoaSet();
    }

    /**
     * For example bornSeconds -120 stores REFERENCE_DATE - 120000 ms, which the born column shows
     * as a date at -120.0 seconds.
     */
    private Map<String, Object> row(String aName, long bornSeconds) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("name", aName);
        row.put("born", new NSTimestamp(REFERENCE_DATE + bornSeconds * 1000L));
        rows.add(row);
        return row;
    }

    @Before
    public void connectTable() {
        table.addTableColumn(nameColumn);
        table.addTableColumn(bornColumn);
        tableAssociation.establishConnection();
        // Every aspect but value reads the row key of its own name, so each row's bold, italic,
        // editable and textColor entries style its name cell.
        for (String aspect : new String[] { "value", "editable", "bold", "italic", "textColor" }) {
            name.bindAspect(aspect, aspect.equals("value") ? "name" : aspect);
        }
        born.bindAspect("value", "born");
        name.establishConnection();
        born.establishConnection();
        ((EOCocoaTableColumnPlugin)born.widgetPlugin()).setValueFormatter(new SecondsFormatter());
        // Ann sets only bold, while Bob is uneditable, not italic and red, giving opposite cases
        // for the display and edit tests.
        row("Ann", 60).put("bold", Boolean.TRUE);
        Map<String, Object> bob = row("Bob", -120);
        bob.put("editable", Boolean.FALSE);
        bob.put("italic", Boolean.FALSE);
        bob.put("textColor", NSColor.redColor());
        tableAssociation.setDisplayedObjects(rows);
    }

    private Object toTable(String selector, Class[] types, Object... arguments) {
        return new NSSelector(selector, types).invoke(table.delegate(), arguments);
    }

    /**
     * Only controlIsValidObject is handed the value itself; the other callbacks get the field
     * editor after its string is set to the value.
     */
    private boolean edit(String selector, Object value) {
        if (selector.equals("controlIsValidObject")) {
            return (Boolean)toTable(selector, new Class[] { NSControl.class, Object.class }, table, value);
        }
        fieldEditor.setString((String)value);
        return (Boolean)toTable(selector, new Class[] { NSControl.class, NSText.class }, table, fieldEditor);
    }

    private Object cellValue(NSTableColumn column, int row) {
        return toTable("tableViewObjectValueForLocation", new Class[] { NSTableView.class, NSTableColumn.class, int.class }, table, column, row);
    }

    /**
     * Selection flows both ways: updateSelectionIndexes selects row 1 in the table, and a
     * selectRow posts a change the association reads back as {0}.
     */
    @Test
    public void tableShowsRowsAndKeepsSelectionAndColumnsWithItsAssociation() {
        assertSame(table.dataSource(), table.delegate());
        assertEquals(2, table.numberOfRows());
        assertEquals("Bob", cellValue(nameColumn, 1));
        assertEquals(-120.0, ((NSGregorianDate)cellValue(bornColumn, 1)).timeIntervalSinceReferenceDate(), 0.0);

        ((EOTableAssociation.TablePlugin)tableAssociation.widgetPlugin()).updateSelectionIndexes(new int[] { 1 });
        assertEquals(1, table.selectedRow());
        table.selectRow(0, false);
        assertArrayEquals(new int[] { 0 }, tableAssociation.selectionIndexes());

        table.moveColumn(1, 0);
        assertArrayEquals(new EOTableColumnAssociation[] { born, name }, tableAssociation.columnOrder());

        row("Cy", 0);
        tableAssociation.setDisplayedObjects(rows);
        assertEquals(3, table.numberOfRows());

        tableAssociation.breakConnection();
        assertNull(table.dataSource());
        assertNull(table.delegate());
    }

    /**
     * Begin marks the born column's association as editing; end parses "-60" and writes
     * REFERENCE_DATE - 60000 ms into Ann's row.
     */
    @Test
    public void aCellEditRunsFromBeginToEndThroughTheColumnAssociation() {
        table.editColumn(1, 0);
        assertTrue(edit("controlTextShouldBeginEditing", ""));
        assertTrue(born.isEditing());
        assertTrue(edit("controlTextShouldEndEditing", "-60"));
        assertEquals(new NSTimestamp(REFERENCE_DATE - 60000L), rows.get(0).get("born"));
        assertFalse(born.isEditing());
        row("Cy", 0);
        tableAssociation.setDisplayedObjects(rows);
        assertEquals(3, table.numberOfRows());
    }

    /**
     * Bob's editable false makes the table refuse his name cell and refuse begin; end then returns
     * true yet writes nothing.
     */
    @Test
    public void aRefusedBeginWritesNothing() {
        assertFalse((Boolean)toTable("tableViewShouldEditLocation", new Class[] { NSTableView.class, NSTableColumn.class, int.class }, table, nameColumn, 1));
        table.editColumn(0, 1);
        assertFalse(edit("controlTextShouldBeginEditing", ""));
        assertTrue(edit("controlTextShouldEndEditing", "Rob"));
        assertEquals("Bob", rows.get(1).get("name"));
    }

    /**
     * With Ann's row made uneditable after begin, validation and end both fail and her name stays;
     * once editable again, ending with "" succeeds and stores null.
     */
    @Test
    public void aRefusedSaveStaysPendingUntilItIsAccepted() {
        table.editColumn(0, 0);
        assertTrue(edit("controlTextShouldBeginEditing", ""));
        rows.get(0).put("editable", Boolean.FALSE);
        assertFalse(edit("controlIsValidObject", "Anna"));
        assertFalse(edit("controlTextShouldEndEditing", "Anna"));
        assertEquals("Ann", rows.get(0).get("name"));
        rows.get(0).put("editable", Boolean.TRUE);
        assertTrue(edit("controlTextShouldEndEditing", ""));
        assertNull(rows.get(0).get("name"));
        assertFalse(name.isEditing());
    }

    /**
     * Each controlTextDidChange finds the editor under the NSFieldEditor key and writes its text
     * at once, so "An" and then "Anna" reach the row before any end.
     */
    @Test
    public void aContinuousColumnSavesEachChange() {
        name.setPrefersContinuousChangeNotification(true);
        table.editColumn(0, 0);
        edit("controlTextShouldBeginEditing", "");
        for (String typed : new String[] { "An", "Anna" }) {
            fieldEditor.setString(typed);
            toTable("controlTextDidChange", new Class[] { NSNotification.class }, new NSNotification(new NSDictionary(fieldEditor, "NSFieldEditor")));
            assertEquals(typed, rows.get(0).get("name"));
        }
    }

    /**
     * With no cell edited the delegate returns true; once the born cell is edited it returns false
     * and keeps the description on that column's association.
     */
    @Test
    public void aFormatFailureIsPutToTheEditedColumnsAssociation() {
        Class[] types = { NSControl.class, String.class, String.class };
        assertTrue((Boolean)toTable("controlDidFailToFormatStringErrorDescription", types, table, "x", "no column"));
        table.editColumn(1, 0);
        assertFalse((Boolean)toTable("controlDidFailToFormatStringErrorDescription", types, table, "x", "not seconds"));
        assertEquals("not seconds", born.failureDescription());
    }

    /**
     * The data cell is shared by every row, so each willDisplayCell must reset every trait: Bob's
     * italic false clears the italic set beforehand, and Ann, with no editable key, gets bold
     * alone, the default colour and an editable cell.
     */
    @Test
    public void eachCellTakesItsFontColourAndEditableStateFromItsRow() {
        Class[] types = { NSTableView.class, Object.class, NSTableColumn.class, int.class };
        NSFontManager fontManager = NSFontManager.sharedFontManager();
        NSTextFieldCell cell = (NSTextFieldCell)nameColumn.dataCell();
        cell.setFont(fontManager.convertFontToHaveTrait(cell.font(), NSFontManager.ItalicMask));
        toTable("tableViewWillDisplayCell", types, table, cell, nameColumn, 1);
        assertEquals(0, fontManager.traitsOfFont(cell.font()));
        assertSame(NSColor.redColor(), cell.textColor());
        assertFalse(cell.isEditable());
        toTable("tableViewWillDisplayCell", types, table, cell, nameColumn, 0);
        assertEquals(NSFontManager.BoldMask, fontManager.traitsOfFont(cell.font()));
        assertSame(NSColor.textColor(), cell.textColor());
        assertTrue(cell.isEditable());
    }
}
