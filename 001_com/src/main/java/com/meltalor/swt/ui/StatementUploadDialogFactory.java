/*
 * Supplies AbstractDialogOpener with the dialog to build for a StatementUploadModel. The shell
 * provider goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.StatementUploadModel;
import com.meltalor.swt.ui.dialog.ImportColumnsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a ImportColumnsDialog for a StatementUploadModel.
 */
class StatementUploadDialogFactory extends AbstractDialogOpener<StatementUploadModel> {
    final MainWindow owner;

    StatementUploadDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, StatementUploadModel statementUploadModel) {
        // A new ImportColumnsDialog on each call, parented to the shell the opener passes in, with
        // the model as given.
        return new ImportColumnsDialog(parent, statementUploadModel);
    }
}
