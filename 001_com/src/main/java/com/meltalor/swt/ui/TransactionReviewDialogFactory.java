/*
 * Supplies AbstractDialogOpener with the dialog to build for a TransactionReview. The shell
 * provider goes to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.TransactionReview;
import com.meltalor.swt.ui.dialog.ImportStatementDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a ImportStatementDialog for a TransactionReview.
 */
class TransactionReviewDialogFactory extends AbstractDialogOpener<TransactionReview> {
    final MainWindow owner;

    TransactionReviewDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, TransactionReview transactionReview) {
        // A new ImportStatementDialog on each call, parented to the shell the opener passes in,
        // with the review as given.
        return new ImportStatementDialog(parent, transactionReview);
    }
}
