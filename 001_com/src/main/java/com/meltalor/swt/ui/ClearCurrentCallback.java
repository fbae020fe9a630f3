package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

/**
 * Clears our in-memory business state and then returns to the login flow.
 */
class ClearCurrentCallback extends ResultHandler<Object> {
    final WelcomeWindow owner;

    ClearCurrentCallback(final WelcomeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void handleResult(final Object result) {
        // State is cleared before the login flow starts, so nothing there sees the old business.
        this.owner.session = null;
        this.owner.showLoginPageFlow();
    }
}
