/*
 * Opens the dialog's details dialog on selection, the same call RefreshListener2 makes; default
 * selection keeps the adapter's empty handler.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionListener extends SelectionAdapter {
    final PurchaseInvoiceDialog dialog;
    RefreshSelectionListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.openDetailsDialog();
    }
}
