/*
 * When the field loses focus, reads the dialog's amountText as a string and passes it to setAmount
 * of the dialog's transaction. Focus gain does nothing.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Passes the amount typed for a journal on to it when the field is left.
 */
class AmountFocusListener extends FocusAdapter {
    final GeneralTransactionDialog dialog;

    AmountFocusListener(GeneralTransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusLost(FocusEvent e) {
        dialog.transaction.setAmount(dialog.amountText.getText());
    }
}
