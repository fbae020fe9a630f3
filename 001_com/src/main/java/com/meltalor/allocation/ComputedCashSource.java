package com.meltalor.allocation;

import com.meltalor.ui.CashSource;
import com.meltalor.ui.Validator;

class ComputedCashSource implements Validator {

    final PaymentEditor owner;

    ComputedCashSource(final PaymentEditor owner) {
        this.owner = owner;
    }

    @Override
    public CashSource validate() {
        // Delegates to the editor's entered-amount check and returns that result unchanged.
        return this.owner.validateAmountEntered();
    }

}
