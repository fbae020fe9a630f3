/*
 * Focus listener that copies the amount field's text into the dialog's payment with setAmountText
 * when focus leaves the field.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Passes a payment's amount on to it when its field loses the focus.
 */
class AmountTextFocusListener extends FocusAdapter {
    final AllocationDialog dialog;

    AmountTextFocusListener(AllocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusLost(FocusEvent e) {
        // The payment is written only when its text differs from the field, so tabbing through an
        // unchanged field leaves it alone.
        if (!dialog.amountText.getText().equals(dialog.payment.getAmountText())) {
            dialog.payment.setAmountText(dialog.amountText.getText());
        }
    }
}
