/*
 * Runnable that calls the dialog's commitImport when the task it is queued on runs it.
 */
package com.meltalor.swt.ui.dialog;

class CommitImportRunnable implements Runnable {
    final ImportDialog dialog;

    CommitImportRunnable(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.commitImport();
    }
}
