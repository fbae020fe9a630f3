/*
 * Checkable action whose run passes its current checked state to the model's setFlagOption, so the
 * model follows the action's check mark.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.action.Action;

class FlagToggleAction extends Action {
    final PurchaseInvoiceDialog dialog;
    FlagToggleAction(PurchaseInvoiceDialog dialog, String title, int style) {
        super(title, style);
        this.dialog = dialog;
    }
    @Override
    public void run() {
        dialog.model.setFlagOption(isChecked());
    }
}
