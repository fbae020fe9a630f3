/*
 * Validator that defers to the payment editor's account type check and returns whatever
 * validateAccountType reports.
 */
package com.meltalor.allocation;

import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class PrimaryCashSource implements Validator {

    final PaymentEditor owner;

    PrimaryCashSource(final PaymentEditor owner) {
        this.owner = owner;
    }

    @Override
    public MessageResult validate() {
        return this.owner.validateAccountType();
    }

}
