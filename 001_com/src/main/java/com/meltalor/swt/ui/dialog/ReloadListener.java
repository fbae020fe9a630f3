/*
 * Closes the purchase invoice dialog on any state change, whatever state value the notification
 * carries.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class ReloadListener implements StateListener {
    final PurchaseInvoiceDialog dialog;
    ReloadListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void stateChanged(Object state) {
        dialog.closeWindow();
    }
}
