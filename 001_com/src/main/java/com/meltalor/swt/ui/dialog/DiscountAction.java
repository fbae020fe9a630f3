/*
 * Action that offers a discount on the model's current total: it shows an error and stops when the
 * total is zero, and otherwise opens a DiscountDialog whose result feeds DiscountAppliedListener.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.accounts.Amount;
import com.meltalor.swt.ui.DiscountDialog;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.h.actions.BaseAction;

class DiscountAction extends BaseAction {
    final PurchaseInvoiceDialog dialog;
    DiscountAction(PurchaseInvoiceDialog dialog, String label) {
        super(label);
        this.dialog = dialog;
    }
    @Override
    protected void execute() {
        Amount total = dialog.model.getTotal();
        if (total.isZero()) {
            SwtUiUtils.showErrorMessage(dialog.getShell(), "Error", "Cannot apply discount with zero total");
            return;
        }
        DiscountDialog discountDialog = new DiscountDialog(dialog.getShell());
        // The listener is registered before open and receives the total read above, which it later
        // uses to compute the discount amount.
        discountDialog.getResult().addListener(new DiscountAppliedListener(this, total));
        discountDialog.open();
    }
}
