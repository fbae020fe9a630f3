/*
 * When the free-text dialog signals a change, copies both its text and its checked flag into the
 * model in a single setFreeText call.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.FreeTextDialog;
import com.meltalor.util.StateListener;

class ValueChangeListener implements StateListener {
    final FreeTextDialog source;
    final PurchaseInvoiceDialog dialog;
    ValueChangeListener(PurchaseInvoiceDialog dialog, FreeTextDialog source) {
        this.dialog = dialog;
        this.source = source;
    }
    @Override
    public void stateChanged(Object state) {
        dialog.model.setFreeText(source.getText(), source.isChecked());
    }
}
