/*
 * Background operation that charges a card for the amount due. It asks BillingService for a card
 * token built from the stored card fields, then pays the amountDue held in AmountDueDetails with
 * that token. A PaymentException from either call is wrapped in an unchecked RuntimeException,
 * which is the form PaymentErrorCallback unwraps.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.Operation;
import com.meltalor.network.billing.AmountDueDetails;
import com.meltalor.network.billing.BillingService;
import com.meltalor.network.billing.PaymentException;

class PaymentTask implements Operation {
    final WelcomeWindow parent;
    final String cardName;
    final int amount;
    final int expiryYear;
    final String securityCode;
    final AmountDueDetails info;

    /**
     * @param parent {@link MainWindow}
     * @param name   Card Name
     * @param amount Amount
     * @param year   Expiry Year
     * @param code   Security Code
     * @param info   {@link AmountDueDetails}
     */
    PaymentTask(final WelcomeWindow parent, final String name, 
                final int amount, final int year, final String code, 
                final AmountDueDetails info) {
        this.parent       = parent;
        this.cardName     = name;
        this.amount       = amount;
        this.expiryYear   = year;
        this.securityCode = code;
        this.info         = info;
    }

    /**
     * @return Double
     */
    public Double charge() {
        try {
            String token = BillingService.createCardToken(cardName, amount, expiryYear, securityCode);
            
            // Payment runs only after the token call has returned; if token creation fails, no
            // payment is attempted.
            BillingService.pay(token, info.amountDue);
        } catch (final PaymentException e) {
            throw new RuntimeException(e);
        }
        
        // The result carries no data; success is signalled only by returning without an exception.
        return null;
    }

    @Override
    public Object execute() {
        return charge();
    }
}
