/*
 * On focus loss, writes the paidAppliedText text to the model only when it differs from
 * getPaidApplied, so leaving the field with unchanged text triggers no setter call.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusSyncListener extends FocusAdapter {
    final PurchaseInvoiceDialog dialog;
    FocusSyncListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    public void focusLost(FocusEvent e) {
        if (dialog.paidAppliedText.getText().equals(dialog.model.getPaidApplied())) return;
        dialog.model.setPaidApplied(dialog.paidAppliedText.getText());
    }
}
