/*
 * Forwards the default payment method returned by a billing info request to the owner window,
 * which updates its billing page from it.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.billing.DefaultPaymentMethod;
import com.meltalor.ui.ResultHandler;

/**
 * Handles the server's response to a billing info request.
 */
class BillingInfoCallback extends ResultHandler<DefaultPaymentMethod> {
    final WelcomeWindow owner;

    BillingInfoCallback(final WelcomeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void handleResult(final DefaultPaymentMethod info) {
        this.owner.updateBillingPageFromEnterCard(info);
    }
}
