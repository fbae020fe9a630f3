/*
 * When the currency combo gets a default selection, such as Enter, copies the combo's current text
 * into the form as the currency code.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CurrencyComboDefaultSelectListener extends SelectionAdapter {

    ForeignCurrencyDialog dialog;

    CurrencyComboDefaultSelectListener(ForeignCurrencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
        dialog.form.setCurrencyCode(dialog.currencyCombo.getText());
    }
}
