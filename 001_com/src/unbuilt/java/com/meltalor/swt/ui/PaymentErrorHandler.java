/*
 * Handles payment and card errors from a billing operation. A RuntimeException whose direct cause
 * is a BillingException is examined by code. Codes that need an extra security step send the
 * window into the matching authentication with the exception's details. Other codes return to the
 * given composite and show the caller's message followed by a reason. Any other exception restores
 * the composite and is rethrown.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Composite;

import com.meltalor.network.billing.BillingErrorCode;
import com.meltalor.network.billing.BillingException;
import com.meltalor.ui.ResultHandler;

class PaymentErrorHandler extends ResultHandler<RuntimeException> {

    final WelcomeWindow window;
    final Composite composite;
    final String message;

    PaymentErrorHandler(WelcomeWindow window, Composite composite,
                        String message) {
        this.window = window;
        this.composite = composite;
        this.message = message;
    }

    @Override
    public void handle(RuntimeException e) {
        // Only the direct cause is checked, so a BillingException nested deeper is treated like
        // any other error.
        if (!(e.getCause() instanceof BillingException)) {
            window.showPage(composite);
            throw e;
        }

        BillingException inner = (BillingException) e.getCause();
        if (inner.reason == BillingErrorCode.REQUIRES_EXTRA_SECURITY_STEP_FOR_PAYMENT) {
            window.authenticateForPayment(inner.details);
        } else if (inner.reason == BillingErrorCode.REQUIRES_EXTRA_SECURITY_STEP_FOR_CARD_UPDATE) {
            window.authenticateForCardDetailsUpdate(inner.details);
        } else {
            window.showPage(composite);
            SwtUiUtils.showErrorMessage(window.getShell(), "Error",
                message + errorMessage(inner.reason));
        }
    }

    /**
     * Supplies the reason that completes the caller's message. For example, a prefix of "Payment
     * failed because " with CARD_DECLINED gives "Payment failed because the card was declined." A
     * code not listed in the switch throws RuntimeException.
     */
    private String errorMessage(BillingErrorCode reason) {
        switch (reason) {
        case INVALID_NUMBER:
            return "the card number is invalid.";

        case INVALID_CVC:
            return "the security code is invalid.";

        case EXPIRED_CARD:
            return "the card has expired.";

        case CARD_DECLINED:
            return "the card was declined.";

        case AMOUNT_CHANGED:
            return " the billing amount has changed. Log out then log in and and try again.";

        case PROCESSING_ERROR:
            return "an unknown error occurred while processing the card.";

        default:
            throw new RuntimeException();
        }
    }

}
