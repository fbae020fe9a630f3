/*
 * On selection, applies the dialog's model only when the dialog's validateInput returns true; if
 * validation fails, the model is not touched.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplyIfValidListener extends SelectionAdapter {
    final PurchaseInvoiceDialog dialog;
    ApplyIfValidListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void widgetSelected(SelectionEvent e) {
        if (dialog.validateInput()) {
            dialog.model.apply();
        }
    }
}
