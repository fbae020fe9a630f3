/*
 * Refreshes an AllocationDialog every time the state it listens to changes, but only while the
 * dialog's shell has not been disposed.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

/**
 * Shows a payment's changes in its dialog.
 */
class TransactionListener implements StateListener {
    final AllocationDialog dialog;

    TransactionListener(AllocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(Object args) {
        if (!dialog.getShell().isDisposed()) {
            dialog.refresh();
        }
    }
}
