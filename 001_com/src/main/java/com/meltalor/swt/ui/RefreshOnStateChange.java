package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Runs the owner's pending action whenever the state changes.
 */
class RefreshOnStateChange implements StateListener {
    final WelcomeWindow owner;

    RefreshOnStateChange(final WelcomeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(final Object newState) {
        // The new state is ignored, and pendingAction must be non-null whenever this is
        // registered.
        owner.pendingAction.run();
    }
}
