/*
 * Selecting the link calls deleteDocument on the purchase invoice dialog's model. The event itself
 * is not read, and nothing else in the dialog is touched.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The "Paid" link of a saved document: shows the payments made against it.
 */
class PaidLinkSelectionListener extends SelectionAdapter {
    final PurchaseInvoiceDialog dialog;

    PaidLinkSelectionListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.model.deleteDocument();
    }
}
