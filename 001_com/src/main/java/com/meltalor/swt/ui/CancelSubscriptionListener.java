/*
 * On a click, asks the user to confirm cancelling the subscription and, if they agree, has the
 * owner cancel it, passing the billing period end captured when the listener was made.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import app.date.SimpleDate;

/**
 * Click handler that prompts for cancellation when the button is pressed.
 */
class CancelSubscriptionListener extends SelectionAdapter {
    final SimpleDate periodEnd;
    final WelcomeWindow owner;

    CancelSubscriptionListener(final WelcomeWindow owner, final SimpleDate periodEnd) {
        this.owner = owner;
        this.periodEnd = periodEnd;
    }

    @Override
    public void widgetSelected(final SelectionEvent ev) {
        // If the user declines, nothing else happens and the subscription is left as it was.
        if (new ConfirmDialog(this.owner.getShell()).confirm("We are sorry to see you go!\n Are you sure you want to cancel your subscription now?",
                        "Cancel Subscription")) {
            this.owner.cancelSubscription(this.periodEnd);
        }
    }
}
