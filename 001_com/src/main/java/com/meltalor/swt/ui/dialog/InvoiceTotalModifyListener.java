/*
 * On every edit of the invoice total field, copies its raw text into the form's estimate as an
 * unparsed string.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class InvoiceTotalModifyListener implements ModifyListener {

    ForeignCurrencyDialog dialog;

    InvoiceTotalModifyListener(ForeignCurrencyDialog dialog) {
        this.dialog = dialog;
    }

    public void modifyText(ModifyEvent e) {
        dialog.form.setEstimate(dialog.invoiceTotalText.getText());
    }
}
