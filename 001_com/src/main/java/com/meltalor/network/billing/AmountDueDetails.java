/*
 * Carries the billing state read from the server as final public fields.
 * BillingService.getAmountDue fills all seven through the full constructor, and the short one
 * serves the login answer.
 */
package com.meltalor.network.billing;

import com.meltalor.business.accounts.Amount;

import java.util.Collections;
import java.util.List;

/**
 * What the account owes: the amount, the dashboard address the server gives, whether the trial
 * is still running, whether a card is on file (at login: whether the last charge failed), and
 * the ids of the periods the amount is for.
 */
public class AmountDueDetails {
    public final Amount amountDue;
    public final String dashboardUrl;
    public final boolean inTrial;
    public final boolean hasStripeId;
    /**
     * Integer period ids, in the form getPeriodDetails takes back.
     */
    public final List periodDetails;
    public final boolean active;
    public final BillingService.PlanType plan;

    /**
     * As the login answer gives it, without the periods; BillingService.getPeriodDetails then
     * asks the server for the periods due.
     */
    public AmountDueDetails(Amount amountDue, String dashboardUrl, boolean inTrial, boolean hasStripeId) {
        // No periods, inactive, and the plan follows the trial flag: inTrial true gives TRIAL,
        // otherwise MONTHLY. The empty list is the shared immutable one, so adding to
        // periodDetails throws.
        this(amountDue, dashboardUrl, inTrial, hasStripeId, Collections.EMPTY_LIST, false,
                inTrial ? BillingService.PlanType.TRIAL : BillingService.PlanType.MONTHLY);
    }

    /**
     * Active: a card is on file for the subscription.
     */
    public AmountDueDetails(Amount amountDue, String dashboardUrl, boolean inTrial, boolean hasStripeId, List periodDetails,
            boolean active, BillingService.PlanType plan) {
        this.amountDue = amountDue;
        this.dashboardUrl = dashboardUrl;
        this.inTrial = inTrial;
        this.hasStripeId = hasStripeId;
        this.periodDetails = periodDetails;
        this.active = active;
        this.plan = plan;
    }

    @Override
    public String toString() {
        // dashboardUrl, active and plan are left out.
        return "AmountDueDetails{amountDue=" + amountDue + ", inTrial=" + inTrial + ", hasStripeId=" + hasStripeId
                + ", periodDetails=" + periodDetails + '}';
    }
}
