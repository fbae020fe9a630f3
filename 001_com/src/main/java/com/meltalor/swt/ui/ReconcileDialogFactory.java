/*
 * Supplies AbstractDialogOpener with the dialog to build for a ReconcileController. The shell
 * provider goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.ReconcileController;
import com.meltalor.swt.ui.dialog.ReconcileDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a ReconcileDialog for a ReconcileController.
 */
class ReconcileDialogFactory extends AbstractDialogOpener<ReconcileController> {
    final MainWindow owner;

    ReconcileDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, ReconcileController reconcileController) {
        // A new ReconcileDialog on each call, parented to the shell the opener passes in, with the
        // controller as given.
        return new ReconcileDialog(parent, reconcileController);
    }
}
