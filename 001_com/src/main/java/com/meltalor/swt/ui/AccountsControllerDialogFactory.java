/*
 * Gives AbstractDialogOpener its dialog for an AccountsController. Each createDialog call builds a
 * new DefaultAccountsDialog on the parent shell it is given. The constructor passes the shell
 * provider to the superclass and keeps the owning MainWindow in a field.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.AccountsController;
import com.meltalor.swt.ui.dialog.DefaultAccountsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a DefaultAccountsDialog for a AccountsController.
 */
class AccountsControllerDialogFactory extends AbstractDialogOpener<AccountsController> {
    final MainWindow owner;

    AccountsControllerDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, AccountsController accountsController) {
        return new DefaultAccountsDialog(parent, accountsController);
    }
}
