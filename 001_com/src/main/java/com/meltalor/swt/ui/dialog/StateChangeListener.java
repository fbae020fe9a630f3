/*
 * Model event-bus listener that brings all dialog widgets back in line through refreshControls on
 * each state change.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class StateChangeListener implements StateListener {
    final ImportStatementDialog dialog;

    StateChangeListener(ImportStatementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(Object sender) {
        dialog.refreshControls();
    }
}
