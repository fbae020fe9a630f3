/*
 * Supplies AbstractDialogOpener with the dialog for an AccountDialogModel. The constructor passes
 * the shell provider to the base class, and createDialog builds the concrete dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.AccountDialog2;
import com.meltalor.allocation.AccountDialogModel;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class AccountDialogFactory extends AbstractDialogOpener<AccountDialogModel> {
    final MainWindow owner;

    AccountDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent,
            AccountDialogModel model) {
        // Each call builds a new AccountDialog2 on the given parent, with the model passed through
        // as is.
        return new AccountDialog2(parent, model);
    }
}
