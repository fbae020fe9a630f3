/*
 * On each focus loss, copies the dialog's commentCombo current value into the model through
 * setComment, whether or not the value changed.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class CommitFocusListener extends FocusAdapter {
    final PurchaseInvoiceDialog dialog;
    CommitFocusListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    public void focusLost(FocusEvent e) {
        dialog.model.setComment(dialog.commentCombo.getCurrentValue());
    }
}
