/*
 * On a state change, submits a payment using the AmountDueDetails that WelcomeWindow keeps as data
 * on its amount-due label; the changed object passed in is ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.billing.AmountDueDetails;
import com.meltalor.util.StateListener;

class BillingChangeListener implements StateListener {
    final WelcomeWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    BillingChangeListener(final WelcomeWindow parent) {
        this.parent = parent;
    }

    @Override
    public void stateChanged(final Object theObject) {
        parent.submitPayment((AmountDueDetails) parent.amountDueLabel.getData());
    }
}
