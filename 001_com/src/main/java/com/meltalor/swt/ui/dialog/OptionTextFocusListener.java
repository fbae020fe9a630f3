/*
 * Handles focus loss on the custom option text. The text is stored as the scheme, and the dialog
 * refreshed, only while isCustomerAccountsForVat() holds; otherwise nothing happens.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class OptionTextFocusListener extends FocusAdapter {
    final VatTreatmentDialog dialog;

    OptionTextFocusListener(VatTreatmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (dialog.model.isCustomerAccountsForVat()) {
            dialog.model.setScheme(dialog.customOptionText.getText());
            dialog.refresh();
        }
    }
}
