/*
 * Copies the "account when invoice is issued" checkbox into the model, then refreshes the dialog
 * so the timing description and checkbox match the model.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class InvoiceBasisListener extends SelectionAdapter {

    final VatTreatmentDialog dialog;

    InvoiceBasisListener(VatTreatmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.model.setAccountsWhenIssued(dialog.invoiceIssuedButton.getSelection());
        dialog.refresh();
    }
}
