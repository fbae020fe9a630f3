/*
 * Supplies AbstractDialogOpener with the dialog for a CreditTermsEditor. The constructor passes
 * the shell provider to the base class, and createDialog builds the concrete dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.dialog.PaymentTermsDialog;
import com.meltalor.allocation.CreditTermsEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class PaymentTermsDialogFactory extends AbstractDialogOpener<CreditTermsEditor> {
    final MainWindow owner;

    PaymentTermsDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent,
            CreditTermsEditor terms) {
        // Each call builds a new PaymentTermsDialog on the given parent over the given terms.
        return new PaymentTermsDialog(parent, terms);
    }
}
