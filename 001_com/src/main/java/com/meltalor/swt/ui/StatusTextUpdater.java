/*
 * Listens for state changes and, unless the main shell is already disposed, hands a
 * StatusTextRunnable to SwtUiUtils.runAsync to refresh the status label.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

class StatusTextUpdater implements StateListener {
    final Label label;
    final Composite composite;
    final MainWindow owner;

    StatusTextUpdater(MainWindow owner, Label label, Composite composite) {
        this.owner = owner;
        this.label = label;
        this.composite = composite;
    }

    public void stateChanged(Object newState) {
        // Once the shell is disposed the window is gone, and scheduling an update against it would
        // touch disposed widgets.
        if (owner.getShell().isDisposed()) {
            return;
        }
        SwtUiUtils.runAsync(owner.getShell(), new StatusTextRunnable(this));
    }
}
