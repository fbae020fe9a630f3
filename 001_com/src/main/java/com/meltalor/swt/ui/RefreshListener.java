/*
 * State listener that makes the main window recompute its enabled state whenever an observed
 * source reports a change.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class RefreshListener implements StateListener {
    final MainWindow owner;

    RefreshListener(MainWindow owner) {
        this.owner = owner;
    }

    public void stateChanged(Object source) {
        owner.updateEnabledState();
    }
}
