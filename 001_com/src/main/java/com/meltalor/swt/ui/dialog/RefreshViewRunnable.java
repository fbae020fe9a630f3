/*
 * UI callback registered by startImport; it redraws the dialog's results through showResults.
 */
package com.meltalor.swt.ui.dialog;

class RefreshViewRunnable implements Runnable {
    final ImportDialog dialog;

    RefreshViewRunnable(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.showResults();
    }
}
