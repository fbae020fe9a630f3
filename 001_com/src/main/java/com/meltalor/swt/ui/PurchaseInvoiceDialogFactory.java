/*
 * Supplies AbstractDialogOpener with the dialog for a DocumentEditor. The constructor passes the
 * shell provider to the base class, and createDialog builds the concrete dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.PurchaseInvoiceDialog;
import com.meltalor.allocation.DocumentEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class PurchaseInvoiceDialogFactory extends AbstractDialogOpener<DocumentEditor> {
    final MainWindow owner;

    PurchaseInvoiceDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent,
            DocumentEditor editor) {
        // Each call builds a new PurchaseInvoiceDialog on the given parent over the given editor.
        return new PurchaseInvoiceDialog(parent, editor);
    }
}
