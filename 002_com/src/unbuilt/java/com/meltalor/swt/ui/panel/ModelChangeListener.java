/*
 * Refreshes the pane on every navigator state change; the event data is ignored.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.util.StateListener;

class ModelChangeListener implements StateListener {

    final ReportsPane pane;

    ModelChangeListener(ReportsPane pane) {
        this.pane = pane;
    }

    public void stateChanged(Object data) {
        pane.refresh();
    }
}
