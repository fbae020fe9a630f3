/*
 * Copies the VAT rate field's whole text into the dialog's settings on every modification of the
 * field. Because the raw text is passed on, whatever parsing the rate needs is left to setRate.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Passes each edit of the advance payment's VAT rate on to its settings.
 */
class VatRateModifyListener implements ModifyListener {
    final AdvancePaymentVatDialog dialog;
    final Text text;

    VatRateModifyListener(AdvancePaymentVatDialog dialog, Text text) {
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        dialog.settings.setRate(text.getText());
    }
}
