/*
 * Listener that ReportsPane attaches to every report column's SWT.Resize event; on Mac only, it
 * redraws the whole report table.
 */
package com.meltalor.swt.ui.panel;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.SwtHackUtils;

class MacRedrawListener implements Listener {

    final ReportsPane pane;

    MacRedrawListener(ReportsPane pane) {
        this.pane = pane;
    }

    public void handleEvent(Event ev) {
        if (SwtHackUtils.isMac) {
            pane.reportTable.redraw();
        }
    }
}
