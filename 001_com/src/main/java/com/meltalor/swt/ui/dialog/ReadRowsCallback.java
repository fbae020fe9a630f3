/*
 * Receives the string rows read by FileReadTask and passes them to the dialog's importRows, which
 * turns them into an import result.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.ui.ResultHandler;

class ReadRowsCallback extends ResultHandler {
    final ImportDialog dialog;
    ReadRowsCallback(ImportDialog dialog) {
        this.dialog = dialog;
    }

    public void onRowsRead(String[][] rawData) {
        dialog.importRows(rawData);
    }

    @Override
    public void handleResult(Object result) {
        onRowsRead((String[][]) result);
    }
}
