/*
 * On default selection, such as Enter in the control, pushes the commentCombo current value into
 * the model through setComment, the same call CommitFocusListener makes.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DefaultSelectionListener extends SelectionAdapter {
    final PurchaseInvoiceDialog dialog;
    DefaultSelectionListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    public void widgetDefaultSelected(SelectionEvent e) {
        dialog.model.setComment(dialog.commentCombo.getCurrentValue());
    }
}
