/*
 * Receives the rate chosen in the discount dialog and adds to the model a discount equal to
 * taxOnNet of that rate on the total captured when the action ran.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.StateListener;

class DiscountAppliedListener implements StateListener {
    final Amount total;
    final DiscountAction owner;
    DiscountAppliedListener(DiscountAction discountAction, Amount total) {
        owner = discountAction;
        this.total = total;
    }
    public void applyDiscount(TaxRate discountRate) {
        owner.dialog.model.addDiscount(discountRate.taxOnNet(total).getValue());
    }
    @Override
    public void stateChanged(Object object) {
        // The state object must be a TaxRate, or the cast throws ClassCastException.
        this.applyDiscount((TaxRate)object);
    }
}
