/*
 * Runnable that forces focus into the account picker's control.
 */
package com.meltalor.swt.ui.dialog;

/**
 * Puts the focus in a payment's account field once its dialog is open.
 */
class AsyncInitTask implements Runnable {
    final AllocationDialog dialog;

    AsyncInitTask(AllocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Does nothing if the dialog has no shell yet or it has already been disposed by the time
        // this runs.
        if (dialog.getShell() != null && !dialog.getShell().isDisposed()) {
            dialog.accountPicker.getControl().forceFocus();
        }
    }
}
