/*
 * On every edit of the exchange-rate field, copies its raw text into the form's rate, keystroke by
 * keystroke.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ExchangeRateModifyListener implements ModifyListener {

    ForeignCurrencyDialog dialog;

    ExchangeRateModifyListener(ForeignCurrencyDialog dialog) {
        this.dialog = dialog;
    }

    public void modifyText(ModifyEvent e) {
        dialog.form.setRate(dialog.exchangeRateText.getText());
    }
}
