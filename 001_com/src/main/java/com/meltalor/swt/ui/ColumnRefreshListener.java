package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Shows the welcome page again when the state changes.
 */
class ColumnRefreshListener implements StateListener {
    final WelcomeWindow owner;

    ColumnRefreshListener(final WelcomeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(final Object ignore) {
        // Any state change, whatever its value, switches back to the welcome page.
        this.owner.showPage(this.owner.welcomePanel);
    }
}
