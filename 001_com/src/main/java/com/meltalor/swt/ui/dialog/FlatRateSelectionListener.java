/*
 * Keeps the dialog's settings in step with one checkbox. Every selection event reads the button's
 * state and passes it to setIncludeInReturn, so ticking gives true and clearing gives false.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Passes the "Use as a Flat Rate percentage" tick on to the advance payment's settings.
 */
class FlatRateSelectionListener extends SelectionAdapter {
    final AdvancePaymentVatDialog dialog;
    final Button button;

    FlatRateSelectionListener(AdvancePaymentVatDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.settings.setIncludeInReturn(button.getSelection());
    }
}
