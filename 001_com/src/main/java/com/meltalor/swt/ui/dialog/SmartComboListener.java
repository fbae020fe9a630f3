/*
 * Combo listener that accepts only picks from the list: selected passes the string to the model,
 * while committed and entryChanged throw RuntimeException, so the combo must never fire those two.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.smartcombo.ComboListener;

class SmartComboListener implements ComboListener {
    final PurchaseInvoiceDialog dialog;
    SmartComboListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void selected(String s) {
        this.dialog.model.setComboSelection(s);
    }
    @Override
    public void committed(String s) {
        throw new RuntimeException("Edit not enabled");
    }
    @Override
    public void entryChanged(String s) {
        throw new RuntimeException("New item not enabled");
    }
}
