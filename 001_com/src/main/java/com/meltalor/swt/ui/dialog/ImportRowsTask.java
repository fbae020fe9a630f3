/*
 * SaveOperation that turns the read rows into an ImportResult for the dialog's workspace and
 * stores it on the dialog for showResults.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.importer.ImportStatus;
import com.meltalor.business.importer.Importer;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ScreenContext;
import com.meltalor.h.actions.SaveOperation;

class ImportRowsTask extends SaveOperation {
    final String[][] rows;
    final ImportDialog dialog;

    ImportRowsTask(ImportDialog dialog, ScreenContext context, Workspace workspace, boolean newWorkspace, String[][] rows) {
        super(context, workspace, newWorkspace);
        this.dialog = dialog;
        this.rows = rows;
    }

    @Override
    protected Object performSave() {
        dialog.importResult = Importer.importRows(dialog.context.context.workspace, rows);
        // commit straight away when every row succeeded
        if (dialog.importResult.getStatus() == ImportStatus.ALL_ROWS_SUCCESSFUL) {
            dialog.commitImport();
        }
        // The return value is unused; ShowResultsCallback reads importResult from the dialog
        // instead.
        return null;
    }
}
