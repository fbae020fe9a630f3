/*
 * Supplies AbstractDialogOpener with the dialog to build for a PrintParamsDialogModel. The shell
 * provider goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.PrintParamsDialogModel;
import com.meltalor.swt.ui.dialog.PrintParamsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a PrintParamsDialog for a PrintParamsDialogModel.
 */
class PrintParamsDialogFactory extends AbstractDialogOpener<PrintParamsDialogModel> {
    final MainWindow owner;

    PrintParamsDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, PrintParamsDialogModel printParamsDialogModel) {
        // A new PrintParamsDialog on each call, parented to the shell the opener passes in, with
        // the model as given.
        return new PrintParamsDialog(parent, printParamsDialogModel);
    }
}
