/*
 * Untyped SWT listener that opens the dialog's details dialog for any event it is registered for,
 * ignoring the event's contents.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class RefreshListener2 implements Listener {
    final PurchaseInvoiceDialog dialog;
    RefreshListener2(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void handleEvent(Event event) {
        dialog.openDetailsDialog();
    }
}
