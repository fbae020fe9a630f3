/*
 * On any state change, copies dateField's text into the model through setDate; the state is cast
 * to String, so any other type throws ClassCastException.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class SourceRefreshListener implements StateListener {
    final PurchaseInvoiceDialog dialog;
    SourceRefreshListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    public void refreshFromSource(String value) {
        dialog.model.setDate(dialog.dateField.getText());
    }
    @Override
    public void stateChanged(Object state) {
        this.refreshFromSource((String)state);
    }
}
