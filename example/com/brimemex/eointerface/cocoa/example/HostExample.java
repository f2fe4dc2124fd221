/*
 * Runs a small Cocoa host from the command line: each name:age argument becomes a row map, the
 * rows feed a table view through a table association with one column association per key, and the
 * names feed a pop-up button. It then acts as the user, queues a report for the end of the event,
 * runs the run loop once so the report prints, and prints the table rows read back through the
 * table's data source.
 */
package com.brimemex.eointerface.cocoa.example;

import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSUserDefaults;
import com.brimemex.eointerface.EOTableAssociation;
import com.brimemex.eointerface.EOTableColumnAssociation;
import com.brimemex.eointerface.EOValueSelectionAssociation;
import com.brimemex.eointerface.cocoa.EOCocoaUtilities;
import com.brimemex.foundation.NSDelayedCallbackCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the host: registers the Cocoa widget set, joins a table view and a pop-up button to
 * associations, acts as a user who picks the last row and the last name, runs the run loop once
 * and prints what the widgets show and what the associations received.
 */
public class HostExample {
    public static void main(String[] args) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (String arg : args) {
            String[] pair = arg.split(":");
            // Splitting into anything but two parts, or an age that is not all digits, discards
            // every row parsed so far, so both "Ann:31 Bob" and "Ann:-3" end in the usage message.
            if (pair.length != 2 || !pair[1].matches("\\d+")) {
                rows.clear();
                break;
            }
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("name", pair[0]);
            row.put("age", Integer.valueOf(pair[1]));
            rows.add(row);
        }
        // Also reached with no arguments at all; the program stops with status 2.
        if (rows.isEmpty()) {
            System.out.println("usage: HostExample name:age [name:age ...]   for example: HostExample Ann:31 Bob:45");
            System.exit(2);
        }

        // The default is set before registering because registration copies NSDebugLevel from the
        // user defaults into the system properties, which the next print shows.
        NSUserDefaults.standardUserDefaults().setObjectForKey("1", "NSDebugLevel");
        EOCocoaUtilities.registerCocoaSet();
        System.out.println("NSDebugLevel copied to the system properties: " + System.getProperty("NSDebugLevel"));

        NSTableView table = new NSTableView();
        EOTableAssociation tableAssociation = new EOTableAssociation(table);
        tableAssociation.establishConnection();
        for (String key : new String[] { "name", "age" }) {
            NSTableColumn column = new NSTableColumn();
            table.addTableColumn(column);
            EOTableColumnAssociation columnAssociation = new EOTableColumnAssociation(column);
            // Binding the value aspect to a row key makes the first column show names and the
            // second ages.
            columnAssociation.bindAspect("value", key);
            columnAssociation.establishConnection();
        }
        tableAssociation.setDisplayedObjects(rows);

        NSPopUpButton popUp = new NSPopUpButton();
        EOValueSelectionAssociation popUpAssociation = new EOValueSelectionAssociation(popUp);
        popUpAssociation.establishConnection();
        Object[] names = new Object[rows.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = rows.get(i).get("name");
        }
        ((EOValueSelectionAssociation.ValueSelectionPlugin)popUpAssociation.widgetPlugin()).setTitlesFromObjects(names);

        // The user picks the last row and the last name.
        int last = rows.size() - 1;
        // With Ann:31 Bob:45, last is 1, so the table selects its second row without extending a
        // selection and the pop-up selects Bob; performClick then sends the pop-up's action so its
        // association learns of the choice.
        table.selectRow(last, false);
        popUp.selectItemAtIndex(last);
        popUp.performClick(null);

        // Queued before the run loop runs, so it prints only once the event ends and sees the
        // selections the associations took in.
        NSDelayedCallbackCenter.defaultCenter().performAtEndOfEvent(() -> {
            System.out.println("At the end of the event, the associations have received:");
            System.out.println("  table selection: " + Arrays.toString(tableAssociation.selectionIndexes()));
            System.out.println("  pop-up selection: " + popUpAssociation.selectionIndex());
        });
        NSRunLoop.currentRunLoop().runInMode("NSDefaultRunLoopMode");

        System.out.println("The table shows " + table.numberOfRows() + " rows:");
        // Reads each cell through the data source selector a table view calls, passing the table,
        // the column and the row.
        NSSelector cellValue = new NSSelector("tableViewObjectValueForLocation", new Class[] { NSTableView.class, NSTableColumn.class, int.class });
        for (int row = 0; row < table.numberOfRows(); row++) {
            // The selected row is marked with "> "; the tab after the last cell is stripped before
            // printing.
            StringBuilder line = new StringBuilder(row == table.selectedRow() ? "> " : "  ");
            for (int column = 0; column < table.numberOfColumns(); column++) {
                line.append(cellValue.invoke(table.dataSource(), new Object[] { table, table.tableColumns().objectAtIndex(column), row })).append('\t');
            }
            System.out.println(line.toString().stripTrailing());
        }
        System.out.println("The pop-up button shows " + popUp.itemTitles().count() + " items, with "
                + popUp.itemTitles().objectAtIndex(popUp.indexOfSelectedItem()) + " selected");
    }
}
