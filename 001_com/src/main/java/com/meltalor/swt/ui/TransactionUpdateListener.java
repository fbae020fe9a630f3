/*
 * State listener on a journal that calls the GeneralTransactionDialog's refresh on each change;
 * the change argument is not read.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Shows a journal's changes in its dialog.
 */
class TransactionUpdateListener implements StateListener {
    final GeneralTransactionDialog dialog;

    TransactionUpdateListener(GeneralTransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(Object args) {
        // Changes after the shell is disposed are skipped, as there are no controls left to
        // refresh.
        if (!dialog.getShell().isDisposed()) {
            dialog.refresh();
        }
    }
}
