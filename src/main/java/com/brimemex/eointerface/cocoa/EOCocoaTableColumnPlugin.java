/*
 * Binds one Cocoa NSTableColumn to an EOTableColumnAssociation by storing the association as the
 * column's identifier. The table view plugin's adaptor reads that identifier to forward data
 * source, delegate and field-editor calls here. Values cross between widget and association
 * through valueForDisplayValue and displayValueForValue, which apply the cell's formatter and swap
 * NSTimestamp and NSGregorianDate. An edit runs in order: controlTextShouldBeginEditing asks the
 * association and sets _hasChanges; continuous changes, controlIsValidObject and
 * controlTextShouldEndEditing then write through saveEdits to the table's edited row, and a
 * pending write is made only once. tableViewWillDisplayCell applies per-row bold, italic, text
 * colour and editability to the shared data cell.
 */
package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSFontManager;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.application.NSTextFieldCell;
import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSGregorianDate;
import com.apple.cocoa.foundation.NSNotification;
import com.brimemex.eointerface.EOAssociation;
import com.brimemex.eointerface.EOTableAssociation;
import com.brimemex.eointerface.EOTableColumnAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;
import com.brimemex.foundation.NSForwardException;
import com.brimemex.foundation.NSTimestamp;

/**
 * An implementation of a plug-in for an EOTableColumnAssociation for a Cocoa table column.
 */
public class EOCocoaTableColumnPlugin extends EOTableColumnAssociation.TableColumnPlugin implements EOWidgetAssociation.WidgetPlugin.Formatting {
    /**
     * True only between an approved begin-editing and the successful write that ends the edit; a
     * continuous change is written and stays pending. Pending text is written back only while this
     * is set, so an ended edit is never written twice. Cleared on disconnect.
     */
    private boolean _hasChanges = false;

    /**
     * Constructs a plugin for the given association and widget.
     * @param association  the EOAssociation tieing widget to aspect, controller, or table
     * @param widget  the Cocoa table column widget to be plugged in
     */
    public EOCocoaTableColumnPlugin(EOWidgetAssociation association, Object widget) {
        super(association, widget);
    }

    public void establishConnection() {
        // The association itself becomes the column identifier, which is how columnIndexInTable
        // and the table adaptor get from an NSTableColumn back to its association.
        EOTableColumnAssociation association = (EOTableColumnAssociation)association();
        ((NSTableColumn)widget()).setIdentifier(association);
    }

    public void breakConnection() {
        ((NSTableColumn)widget()).setIdentifier(null);
        // Dropping the pending flag keeps text from an edit begun before disconnecting from being
        // written later through saveEdits or tableViewSetObjectValueForLocation.
        _hasChanges = false;
    }

    public String[] widgetKeysTaken() {
        // The identifier key is claimed because the association object is stored in it.
        return new String[] { "identifier" };
    }

    public boolean isEditable() {
       return true;
    }

    /**
     * Passing null to the window's endEditingForObject forces its field editor to end editing; the
     * result is true whatever the field editor did.
     */
    public boolean endEditing() {
        ((NSTableColumn)widget()).tableView().window().endEditingForObject(null);
        return true;
    }

    public Object table() {
        return ((NSTableColumn)widget()).tableView();
    }

    public EOTableAssociation tableAssociation() {
        Object table = table();
        // A column not yet in a table view has no table association; otherwise it is found through
        // the table's delegate adaptor.
        return (table != null) ? EOCocoaTableViewPlugin._tableAssociationForWidget(table) : null;
    }

    public int columnIndexInTable() {
        // Matches on the identifier set in establishConnection; Cocoa answers -1 when no column
        // has that identifier.
        return ((NSTableView)table()).columnWithIdentifier(association());
    }

    public void setValueFormatter(Object formatter) {
        ((NSTableColumn)widget()).dataCell().setFormatter((NSFormatter)formatter);
    }

    public Object valueFormatter() {
        return ((NSTableColumn)widget()).dataCell().formatter();
    }

    public Object valueForDisplayValue(Object displayValue) {
        Object value = displayValue;
        if (value != null) {
            NSFormatter formatter = (NSFormatter)valueFormatter();

            if (value instanceof String) {
                String string = (String)value;
                // An empty string becomes null before the formatter is asked, so clearing a cell
                // stores null instead of failing to parse.
                if (string.length() == 0) {
                    value = null;
                } else if (formatter != null) {
                    try {
                        value = formatter.objectValueForString(string);
                    } catch (NSFormatter.ParsingException e) {
                        // The checked parse error is rethrown unchecked, so callers such as
                        // controlTextDidChange and controlTextShouldEndEditing see it as an
                        // exception, not a false result.
                        throw new NSForwardException(e);
                    }
                }
            }
            // Runs on formatter output and on a non-string display value alike, so a date reaches
            // the association as an NSTimestamp.
            if (value instanceof NSGregorianDate) {
                value = EOCocoaUtilities.timestampForGregorianDate((NSGregorianDate)value);
            }
        }
        return value;
    }
    
    public Object displayValueForValue(Object value) {
        Object displayValue = value;
        // The instanceof test already rejects null; this is the reverse of the date conversion in
        // valueForDisplayValue.
        if ((displayValue != null) && displayValue instanceof NSTimestamp) {
            displayValue = EOCocoaUtilities.gregorianDateForTimestamp((NSTimestamp)displayValue);
        }
        return displayValue;
    }
    
    /*
     * Called by the table associations table plug-in to help forward table view datasource
     * delegate methods on the abstract types of objects.
     */
    public Object tableViewObjectValueForLocation(NSTableView aTableView, NSTableColumn aTableColumn, int rowIndex) {
        // Columns whose identifier is not a column association show null.
        Object association = aTableColumn.identifier();

        if (association instanceof EOTableColumnAssociation) {
            return ((EOTableColumnAssociation)association).valueAtRow(rowIndex);
        }
        return null;
    }

    public void tableViewSetObjectValueForLocation(NSTableView aTableView, Object anObject, NSTableColumn aTableColumn, int rowIndex) {
        // If saveEdits has already written the edit the flag is clear and this write is skipped;
        // the flag is cleared here whatever setValueAtRow returns.
        if (_hasChanges) {
            ((EOTableColumnAssociation)association()).setValueAtRow(anObject, rowIndex);
            _hasChanges = false;
        }
    }

    public void tableViewWillDisplayCell(NSTableView aTableView, Object aCell, NSTableColumn aTableColumn, int rowIndex) {
        EOTableColumnAssociation association = (EOTableColumnAssociation)association();
        NSCell cell = (NSCell)aCell;
        NSFontManager fontManager = NSFontManager.sharedFontManager();
        NSFont font = cell.font();
        int boldState = association.boldStateAtRow(rowIndex);
        int italicState = association.italicStateAtRow(rowIndex);

        // The font is converted only when a trait is explicitly set or unset; for example bold
        // SetValue with italic IgnoreValue applies only BoldMask and leaves the cell's italic
        // state as it was.
        if (boldState != EOAssociation.IgnoreValue || italicState != EOAssociation.IgnoreValue) {
            if (boldState != EOAssociation.IgnoreValue) {
                font = fontManager.convertFontToHaveTrait(font, (boldState == EOAssociation.SetValue) ? NSFontManager.BoldMask : NSFontManager.UnboldMask);
            }
            if (italicState != EOAssociation.IgnoreValue) {
                font = fontManager.convertFontToHaveTrait(font, (italicState == EOAssociation.SetValue) ? NSFontManager.ItalicMask : NSFontManager.UnitalicMask);
            }
            cell.setFont(font);
        }
        if (cell instanceof NSTextFieldCell) {
            Object textColor = association.textColorAtRow(rowIndex);
            // A null colour resets the column's single, shared data cell to the default text
            // colour, so a colour set for an earlier row does not carry over.
            if (textColor == null) {
                ((NSTextFieldCell)cell).setTextColor(NSColor.textColor());
            } else {
                ((NSTextFieldCell)cell).setTextColor((NSColor)textColor);
            }
        }
        cell.setEditable(association.isEditableAtRow(rowIndex));
    }

    // formatter delegate
    public boolean controlDidFailToFormatStringErrorDescription(NSControl control, String string, String message) {
        EOTableColumnAssociation association = (EOTableColumnAssociation)association();

        // The association decides whether the rejected string may end the edit, given its primary
        // aspect and the formatter's message.
        return association.shouldEndEditing(association.primaryAspect(), string, message);
    }

    public boolean controlIsValidObject(NSControl control, Object object) {
        // The object has already been parsed by the formatter, so it is written without going
        // through valueForDisplayValue.
        return saveEdits(object);
    }

    // field editor delegate

    public boolean controlTextShouldBeginEditing(NSControl control, NSText text) {
        EOTableColumnAssociation association = (EOTableColumnAssociation)association();
        // Only an edit the association approves becomes pending; a refused one leaves nothing to
        // write.
        if (association.widgetDidBeginEditing()) {
            _hasChanges = true;
            return true;
        }
        return false;
    }

    public void controlTextDidChange(NSNotification notification) {
        EOTableColumnAssociation association = (EOTableColumnAssociation)association();

        // In continuous mode every change is parsed and saved, and the edit stays pending so the
        // next change is saved too. A formatter parse failure propagates as NSForwardException.
        if (association.prefersContinuousChangeNotification()) {
            // The field editor comes from the notification's user info under the standard
            // NSFieldEditor key; its raw text is parsed like a final value.
            NSText text = (NSText)notification.userInfo().objectForKey("NSFieldEditor");
            // saveEdits clears the flag after a successful write; restoring it keeps the edit
            // pending so later changes and the end-of-edit write still go through.
            boolean editing = _hasChanges;
            saveEdits(valueForDisplayValue(text.string()));
            _hasChanges = editing;
        }
    }

    public boolean controlTextShouldEndEditing(NSControl control, NSText text) {
        // When the write fails, widgetDidEndEditing is not called and false is returned, which
        // keeps the field editor open.
        boolean endSuccess = saveEdits(valueForDisplayValue(text.string()));
        if (endSuccess) {
            EOTableColumnAssociation association = (EOTableColumnAssociation)association();
            association.widgetDidEndEditing();
        }
        return endSuccess;
    }
    
    public boolean saveEdits(Object object) {
        if (_hasChanges) {
            // The row is the table's currently edited row, not a parameter; on failure the flag
            // stays set so a later attempt writes again.
            if (!((EOTableColumnAssociation)association()).setValueAtRow(object, ((NSTableView)table()).editedRow())) {
                return false;
            }
            _hasChanges = false;
        }
        // Nothing pending counts as success.
        return true;
    }
}
