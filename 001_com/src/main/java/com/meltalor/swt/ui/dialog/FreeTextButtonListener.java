/*
 * A plain SWT event listener that calls openDetailsDialog on the purchase invoice dialog for any
 * event it is registered for, ignoring the event's contents.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The Mac "Free Text" button: opens the document's free text.
 */
class FreeTextButtonListener implements Listener {
    final PurchaseInvoiceDialog dialog;

    FreeTextButtonListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(Event event) {
        dialog.openDetailsDialog();
    }
}
