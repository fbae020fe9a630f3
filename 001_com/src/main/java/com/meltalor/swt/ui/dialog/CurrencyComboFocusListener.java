/*
 * When the currency combo loses focus, copies its text into the form as the currency code, so a
 * typed code reaches the form without Enter.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class CurrencyComboFocusListener extends FocusAdapter {

    ForeignCurrencyDialog dialog;

    CurrencyComboFocusListener(ForeignCurrencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusLost(FocusEvent e) {
        dialog.form.setCurrencyCode(dialog.currencyCombo.getText());
    }
}
