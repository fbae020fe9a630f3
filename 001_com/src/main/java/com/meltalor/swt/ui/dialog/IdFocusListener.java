/*
 * When the ID field loses focus, its text is passed to the payment's setReference; typing alone
 * does not update the payment.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Passes a payment's ID on to it when its field loses the focus.
 */
class IdFocusListener extends FocusAdapter {
    final AllocationDialog dialog;

    IdFocusListener(AllocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusLost(FocusEvent e) {
        dialog.payment.setReference(dialog.idText.getText());
    }
}
