/*
 * Validator that defers entirely to the owning payment editor's amount check and returns whatever
 * validateAmountEntered reports.
 */
package com.meltalor.allocation;

import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class ComputedCashSource implements Validator {

    final PaymentEditor owner;

    ComputedCashSource(final PaymentEditor owner) {
        this.owner = owner;
    }

    @Override
    public MessageResult validate() {
        return this.owner.validateAmountEntered();
    }

}
