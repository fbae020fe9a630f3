/*
 * Handles a failed card details request by showing an error dialog with the exception's message
 * appended, then clearing the busy indicator on the owner's billing page.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

/**
 * Handles errors on the card details page.
 */
class CardDetailsErrorCallback extends ResultHandler<RuntimeException> {
    final WelcomeWindow owner;

    CardDetailsErrorCallback(final WelcomeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void handleResult(final RuntimeException error) {
        SwtUiUtils.showErrorMessage(this.owner.getShell(), "Active Card Details",
                        "Not able to get your information " + error.getMessage());
        this.owner.clearBusyIndicator(this.owner.billingPage);
    }
}
