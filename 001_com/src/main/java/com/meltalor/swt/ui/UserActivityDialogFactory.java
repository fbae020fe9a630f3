/*
 * Supplies AbstractDialogOpener with the dialog for a TransactionSummary. The constructor passes
 * the shell provider to the base class, and createDialog builds the concrete dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.UserActivityDialog;
import com.meltalor.allocation.TransactionSummary;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class UserActivityDialogFactory extends AbstractDialogOpener<TransactionSummary> {
    final MainWindow owner;

    UserActivityDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent,
            TransactionSummary summary) {
        // Each call builds a new UserActivityDialog on the given parent over the given summary.
        return new UserActivityDialog(parent, summary);
    }
}
