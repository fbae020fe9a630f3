/*
 * When the print-and-email checkbox is toggled, resets the form, passing the checkbox's new
 * checked state as the argument.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PrintEmailSelectionListener extends SelectionAdapter {

    ForeignCurrencyDialog dialog;

    PrintEmailSelectionListener(ForeignCurrencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.form.reset(dialog.printEmailButton.getSelection());
    }
}
