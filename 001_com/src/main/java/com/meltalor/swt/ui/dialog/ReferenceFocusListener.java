/*
 * On each focus loss, copies the journalMemoText field into the model through setJournalMemo,
 * whether or not the text changed.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ReferenceFocusListener extends FocusAdapter {
    final PurchaseInvoiceDialog dialog;
    ReferenceFocusListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    public void focusLost(FocusEvent e) {
        dialog.model.setJournalMemo(dialog.journalMemoText.getText());
    }
}
