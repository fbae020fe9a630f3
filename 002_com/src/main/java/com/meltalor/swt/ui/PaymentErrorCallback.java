/*
 * Handles a failed payment task. It first puts the window into its payment-failure state through
 * showPaymentFailure, then explains the failure if billing raised it. PaymentTask wraps each
 * PaymentException in a RuntimeException, so the cause is unwrapped here and its code is mapped to
 * the sentence that ends the "Payment failed - " message. Any other failure is rethrown after the
 * window state is set.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;
import com.meltalor.network.billing.AmountDueDetails;
import com.meltalor.network.billing.PaymentErrorCode;
import com.meltalor.network.billing.PaymentException;

class PaymentErrorCallback extends ResultHandler<RuntimeException> {
    final AmountDueDetails info;
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     * @param info   {@link AmountDueDetails}
     */
    PaymentErrorCallback(final WelcomeWindow parent, final AmountDueDetails info) {
        this.parent = parent;
        this.info   = info;
    }

    @Override
    public void handleResult(final RuntimeException e) {
        parent.showPaymentFailure(info, false);
        
        // Only the direct cause is tested, so a PaymentException nested deeper falls through to
        // the rethrow.
        if (e.getCause() instanceof PaymentException) {
            PaymentException pe = (PaymentException) e.getCause();
            MessageDialogs.showMessage(
                parent.getShell(), "Error", "Payment failed - " + describeError(pe.code));
        } else {
            throw e;
        }
    }

    /**
     * @param code {@link PaymentErrorCode}
     * @return String
     */
    private String describeError(final PaymentErrorCode code) {
        // Each known code gives the tail of the message; for example, CARD_DECLINED yields
        // "Payment failed - the card was declined.". A code without a case throws a bare
        // RuntimeException, and a null code makes the switch throw NullPointerException.
        switch(code) {
            case AMOUNT_CHANGED:
                return " the billing amount has changed. Log out then log in and and try again.";
            case INVALID_NUMBER:
                return "the card number is invalid.";
            case INVALID_CVC:
                return "the security code is invalid.";
            case EXPIRED_CARD:
                return "the card has expired.";
            case CARD_DECLINED:
                return "the card was declined.";
            case PROCESSING_ERROR:
                return "an unknown error occurred while processing the card.";
                
            default:
                throw new RuntimeException();
        }
    }
}
