/*
 * Runs after a subscription cancellation succeeds. It returns the owner to the business list, then
 * tells the user how long the software stays usable, wording the message from the period end
 * captured at construction.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.SWT;

import app.date.SimpleDate;
import com.meltalor.network.billing.BillingService;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ResultHandler;

/**
 * Handles a successful subscription cancellation.
 */
class CancelSuccessCallback extends ResultHandler<Void> {
    final WelcomeWindow owner;
    final SimpleDate periodEnd;

    CancelSuccessCallback(final WelcomeWindow owner, final SimpleDate periodEnd) {
        this.owner = owner;
        this.periodEnd = periodEnd;
    }

    @Override
    public void handleResult(final Void ignored) {
        this.owner.showBusinessList();
        String dateStr = "You can continue using the software as normal until your current billing period ends on "
                        + Formats.formatDate(this.periodEnd);
        // For a trial plan the date is dropped and fixed trial wording replaces the whole
        // sentence, so no "ends on" date is shown.
        if (this.periodEnd.planType() == BillingService.PlanType.trial()) {
            dateStr = "You can continue using the software as normal until your current trial period ends";
        }
        // This is an information box with an OK button; the sentence built above is placed between
        // the fixed opening and closing text.
        SwtUiUtils.showMessageBox(this.owner.getShell(),
                        "Subscription cancelled",
                        "We've now cancelled your Solar Accounts Online subscription. " + dateStr
                                        + ".  After that you will be prompted to enter new card details when you log in, but you can just press 'Cancel' and continue in read-only mode.  This option will be available for 2 years.",
                        SWT.ICON_INFORMATION | SWT.OK);
    }
}
