/*
 * Supplies AbstractDialogOpener with the dialog to build for a PrintSettingsModel. The shell
 * provider goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.PrintSettingsModel;
import com.meltalor.swt.ui.dialog.PrintPreviewDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a PrintPreviewDialog for a PrintSettingsModel.
 */
class PrintSettingsDialogFactory extends AbstractDialogOpener<PrintSettingsModel> {
    final MainWindow owner;

    PrintSettingsDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, PrintSettingsModel printSettingsModel) {
        // A new PrintPreviewDialog on each call, parented to the shell the opener passes in, with
        // the model as given.
        return new PrintPreviewDialog(parent, printSettingsModel);
    }
}
