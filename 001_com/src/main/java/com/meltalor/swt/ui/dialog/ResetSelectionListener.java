/*
 * On selection, calls reset on the dialog's model directly, with no validateInput step in between,
 * unlike ApplyIfValidListener.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetSelectionListener extends SelectionAdapter {
    final PurchaseInvoiceDialog dialog;
    ResetSelectionListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.model.reset();
    }
}
