/*
 * Supplies AbstractDialogOpener with the dialog for a TransactionEditor. The constructor passes
 * the shell provider to the base class, and createDialog builds the concrete dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.TransactionEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class GeneralTransactionDialogFactory extends AbstractDialogOpener<TransactionEditor> {
    final MainWindow owner;

    GeneralTransactionDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent,
            TransactionEditor editor) {
        // Each call builds a new GeneralTransactionDialog over the given editor.
        return new GeneralTransactionDialog(parent, editor);
    }
}
