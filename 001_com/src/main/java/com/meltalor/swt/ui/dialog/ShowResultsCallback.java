/*
 * Runs after ImportRowsTask saves; it ignores the saved value and shows the dialog's results via
 * showResults.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.ui.ResultHandler;

class ShowResultsCallback extends ResultHandler {
    final ImportDialog dialog;

    ShowResultsCallback(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleResult(Object result) {
        dialog.showResults();
    }
}
