/*
 * On selection of pricesIncludeVatButton, copies the button's selection state into the model
 * through setPricesIncludeVat: true when it is checked, false when it is cleared.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleSelectionListener extends SelectionAdapter {
    final PurchaseInvoiceDialog dialog;
    ToggleSelectionListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.model.setPricesIncludeVat(dialog.pricesIncludeVatButton.getSelection());
    }
}
