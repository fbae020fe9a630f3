/*
 * Dialog opener for due repeating transactions: the constructor passes the shell provider up to
 * AbstractDialogOpener and keeps the main window as owner. createDialog returns a new
 * RepeatingTransactionsDialog built from the given parent shell and the due transactions on every
 * call.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.DueRepeatingTransactions;
import com.meltalor.swt.ui.dialog.RepeatingTransactionsDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a RepeatingTransactionsDialog for a DueRepeatingTransactions.
 */
class DueRepeatingDialogFactory extends AbstractDialogOpener<DueRepeatingTransactions> {
    final MainWindow owner;

    DueRepeatingDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, DueRepeatingTransactions dueRepeatingTransactions) {
        return new RepeatingTransactionsDialog(parent, dueRepeatingTransactions);
    }
}
