/*
 * Supplies AbstractDialogOpener with the dialog for a PaymentEditor. The constructor passes the
 * shell provider to the base class, and createDialog builds the concrete dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.AllocationDialog;
import com.meltalor.allocation.PaymentEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class AllocationDialogFactory extends AbstractDialogOpener<PaymentEditor> {
    final MainWindow owner;

    AllocationDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent,
            PaymentEditor editor) {
        // Each call builds a new AllocationDialog over the given editor.
        return new AllocationDialog(parent, editor);
    }
}
