/*
 * Supplies AbstractDialogOpener with the dialog to build for a VatReturnPresenter. The shell
 * provider goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.VatReturnPresenter;
import com.meltalor.swt.ui.dialog.VatReturnDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a VatReturnDialog for a VatReturnPresenter.
 */
class VatReturnDialogFactory extends AbstractDialogOpener<VatReturnPresenter> {
    final MainWindow owner;

    VatReturnDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, VatReturnPresenter vatReturnPresenter) {
        // A new VatReturnDialog on each call, parented to the shell the opener passes in, with the
        // presenter as given.
        return new VatReturnDialog(parent, vatReturnPresenter);
    }
}
