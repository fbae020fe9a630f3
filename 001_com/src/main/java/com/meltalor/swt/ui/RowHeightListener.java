/*
 * Answers every MeasureItem event with one height, the measured font height plus two pixels (15
 * becomes 17), so all rows are the same height.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Sets row height. */
class RowHeightListener implements Listener {

    final int rowHeight;
    final DataTable owner;

    RowHeightListener(DataTable master, int rowHeight) {
        this.owner = master;
        this.rowHeight = rowHeight;
    }

    @Override
    public void handleEvent(Event e) {

        // Change height
        e.height = rowHeight + 2;
    }
}
