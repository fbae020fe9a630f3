/*
 * On losing focus, the journal memo field's text goes to the payment's setDescription, so the
 * payment sees the memo only once the field is left.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Passes a payment's journal memo on to it when its field loses the focus.
 */
class MemoFocusListener extends FocusAdapter {
    final AllocationDialog dialog;

    MemoFocusListener(AllocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusLost(FocusEvent e) {
        dialog.payment.setDescription(dialog.journalMemoText.getText());
    }
}
