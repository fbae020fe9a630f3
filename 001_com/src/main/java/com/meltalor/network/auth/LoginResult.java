/*
 * Bundles what a login returns: the user, the days until expiry, the amount due, and flags about
 * the trial, what's new, marketing, the privacy policy, terms and signup. user, daysToExpiry,
 * skipTrialMessage and showWhatsNew are final. amountDueDetails and the remaining flags can be
 * reassigned after construction.
 */
package com.meltalor.network.auth;

import com.meltalor.network.billing.AmountDueDetails;

import org.apache.commons.lang.Validate;

public class LoginResult {

    public final User user;
    public final int daysToExpiry;
    /**
     * Non-final, so it can be replaced after construction, and that reassignment is not checked
     * for null.
     */
    public AmountDueDetails amountDueDetails;
    public final boolean skipTrialMessage;
    public final boolean showWhatsNew;
    public boolean allowMarketingNotSet;
    public boolean agreedToNewPrivacyPolicy;
    public boolean hasAcceptedTerms;
    public boolean isNewSignup;

    public LoginResult(User user, int daysToExpiry, AmountDueDetails amountDueDetails, boolean skipTrialMessage,
            boolean showWhatsNew, boolean allowMarketingNotSet, boolean agreedToNewPrivacyPolicy, boolean hasAcceptedTerms, boolean isNewSignup) {

        this.agreedToNewPrivacyPolicy = agreedToNewPrivacyPolicy;
        this.hasAcceptedTerms = hasAcceptedTerms;
        // A null user or amountDueDetails throws IllegalArgumentException after the two consent
        // flags are already assigned. The object is not returned in that case.
        Validate.notNull(user);
        Validate.notNull(amountDueDetails);
        this.user = user;
        this.daysToExpiry = daysToExpiry;
        this.amountDueDetails = amountDueDetails;
        this.skipTrialMessage = skipTrialMessage;
        this.showWhatsNew = showWhatsNew;
        this.allowMarketingNotSet = allowMarketingNotSet;
        this.isNewSignup = isNewSignup;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
            "user=" + user +
            ", daysToExpiry=" + daysToExpiry +
            ", amountDueDetails=" + amountDueDetails +
            ", skipTrialMessage=" + skipTrialMessage +
            ", showWhatsNew=" + showWhatsNew +
            ", allowMarketingNotSet=" + allowMarketingNotSet +
            ", agreedToNewPrivacyPolicy=" + agreedToNewPrivacyPolicy +
            '}';
    }
}
