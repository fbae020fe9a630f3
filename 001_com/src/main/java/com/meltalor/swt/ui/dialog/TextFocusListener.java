/*
 * On each focus loss, copies supplierCreditNoText into the model through setSupplierCreditNo,
 * whether or not the text changed.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class TextFocusListener extends FocusAdapter {
    final PurchaseInvoiceDialog dialog;
    TextFocusListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    public void focusLost(FocusEvent e) {
        dialog.model.setSupplierCreditNo(dialog.supplierCreditNoText.getText());
    }
}
