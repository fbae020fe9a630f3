/*
 * Operation that reads the chosen CSV file into a row-by-column string array; in importCsvFile its
 * result goes to ReadRowsCallback.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.importer.Importer;
import com.meltalor.ui.Operation;

import java.io.IOException;

class FileReadTask implements Operation {
    final String filePath;
    final ImportDialog dialog;

    FileReadTask(ImportDialog dialog, String filePath) {
        this.dialog = dialog;
        this.filePath = filePath;
    }

    public String[][] readRows() {
        try {
            return Importer.readCsvFileWithUtil(filePath);
        }
        catch (IOException e) {
            // Wrapping keeps execute free of checked exceptions, and ReadErrorCallback finds the
            // IOException again as the root cause.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object execute() {
        return readRows();
    }
}
