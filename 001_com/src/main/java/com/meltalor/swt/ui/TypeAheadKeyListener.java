/*
 * Key listener that does type-ahead search over a table's rows. The prefix is kept on the
 * listener, the last key time in the table's data under KEY, and a match is selected, scrolled
 * into view and announced as an SWT.Selection event.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;

/**
 * Selects the next row whose first column starts with the typed characters. Keys typed within a
 * second of each other make up one prefix; the time of the last key is kept on the table.
 */
class TypeAheadKeyListener extends KeyAdapter {
    static final String KEY = "SELECT-ON-KEYSTROKE-KEY";
    final Table table;
    String prefix = "";

    TypeAheadKeyListener(Table table) {
        this.table = table;
    }

    public void keyPressed(KeyEvent e) {
        // Only letters and digits count, and Shift is the only modifier allowed, so shortcuts such
        // as Ctrl+A are not taken as typing.
        if (!Character.isLetterOrDigit(e.character) || (e.stateMask & SWT.MODIFIER_MASK & ~SWT.SHIFT) != 0) {
            return;
        }
        // Event time is an unsigned 32-bit millisecond count; the mask keeps it positive in a
        // long.
        long time = e.time & 0xFFFFFFFFL;
        // The table must already hold a Long under KEY before the first key, or this cast fails.
        long last = ((Long) table.getData(KEY)).longValue();
        table.setData(KEY, new Long(time));
        // Keys 1000 ms or less apart extend the prefix: "a" at 5000 then "b" at 5400 gives "ab",
        // while "b" at 6200 starts again with "b".
        prefix = (time - last < 1000 ? prefix : "") + Character.toLowerCase(e.character);
        int count = table.getItemCount();
        // A one-letter prefix starts after the selected row, so repeating a letter steps through
        // matches; a longer prefix re-checks the current row first. With no selection, -1 gives
        // row 0.
        int start = prefix.length() > 1 ? Math.max(table.getSelectionIndex(), 0) : table.getSelectionIndex() + 1;
        for (int i = 0; i < count; i++) {
            // Wraps past the last row to the top, and an empty table skips the loop entirely.
            int index = (start + i) % count;
            if (table.getItem(index).getText().toLowerCase().startsWith(prefix)) {
                table.setSelection(index);
                table.showSelection();
                Event event = new Event();
                event.item = table.getItem(index);
                // Listeners are notified by hand because setSelection alone sends no selection
                // event.
                table.notifyListeners(SWT.Selection, event);
                return;
            }
        }
    }
}
