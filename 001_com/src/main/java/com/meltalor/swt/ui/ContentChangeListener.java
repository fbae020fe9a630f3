package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Restarts the login page flow whenever the state changes.
 */
class ContentChangeListener implements StateListener {
    final WelcomeWindow owner;

    ContentChangeListener(final WelcomeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(final Object data) {
        // The event data is ignored, and any change restarts the login flow.
        this.owner.showLoginPageFlow();
    }
}
