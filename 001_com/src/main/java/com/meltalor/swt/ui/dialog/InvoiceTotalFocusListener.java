/*
 * When the invoice total field loses focus, asks the form to recompute its estimate from the
 * values entered so far.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class InvoiceTotalFocusListener extends FocusAdapter {

    ForeignCurrencyDialog dialog;

    InvoiceTotalFocusListener(ForeignCurrencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusLost(FocusEvent e) {
        dialog.form.refreshEstimate();
    }
}
