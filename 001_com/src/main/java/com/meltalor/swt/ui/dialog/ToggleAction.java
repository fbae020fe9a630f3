/*
 * Checkable action that, each time it runs, passes its checked state to the model's
 * setToggleOption, so the model follows the action's check mark.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.action.Action;

class ToggleAction extends Action {
    final PurchaseInvoiceDialog dialog;
    ToggleAction(PurchaseInvoiceDialog dialog, String label, int style) {
        super(label, style);
        this.dialog = dialog;
    }
    @Override
    public void run() {
        dialog.model.setToggleOption(isChecked());
    }
}
