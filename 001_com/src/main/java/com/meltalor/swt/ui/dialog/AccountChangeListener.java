/*
 * State listener on a payment that calls its AllocationDialog's refresh on each change; the change
 * argument is not read.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

/**
 * Shows the invoices and lines loaded for the contact just chosen for a payment.
 */
class AccountChangeListener implements StateListener {
    final AllocationDialog dialog;

    AccountChangeListener(AllocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(Object args) {
        // Changes after the shell is disposed are skipped, since the controls are gone.
        if (!dialog.getShell().isDisposed()) {
            dialog.refresh();
        }
    }
}
