/*
 * Reads the showPaidButton check state and passes it to setCashBasis on the payment's advance
 * section each time the button is selected, true when ticked.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Lists a contact's paid invoices too while "Show paid invoices" is ticked.
 */
class ShowPaidListener extends SelectionAdapter {
    final AllocationDialog dialog;

    ShowPaidListener(AllocationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.payment.getAdvanceSection().setCashBasis(dialog.showPaidButton.getSelection());
    }
}
