/*
 * Supplies AbstractDialogOpener with the dialog it opens. createDialog builds a new AccountDialog
 * on the given parent shell for the passed AccountSelector on every call. The shell provider goes
 * to the superclass, and the owning MainWindow is kept in a field.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.AccountSelector;
import com.meltalor.swt.ui.dialog.AccountDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a AccountDialog for a AccountSelector.
 */
class AccountSelectorDialogFactory extends AbstractDialogOpener<AccountSelector> {
    final MainWindow owner;

    AccountSelectorDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, AccountSelector accountSelector) {
        return new AccountDialog(parent, accountSelector);
    }
}
