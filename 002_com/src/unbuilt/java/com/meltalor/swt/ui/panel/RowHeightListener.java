/*
 * Gives every report row on SWT.MeasureItem a height of the measured font height plus two pixels,
 * so 15 becomes 17.
 */
package com.meltalor.swt.ui.panel;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class RowHeightListener implements Listener {

    final int height;
    final ReportsPane pane;

    RowHeightListener(ReportsPane pane, int rowHeight) {
        this.pane = pane;
        this.height = rowHeight;
    }

    public void handleEvent(Event ev) {
        ev.height = height + 2;
    }
}
