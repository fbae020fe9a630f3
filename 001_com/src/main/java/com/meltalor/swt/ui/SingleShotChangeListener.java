package com.meltalor.swt.ui;

import com.meltalor.network.ChangeEvent;
import com.meltalor.util.StateListener;

/**
 * Schedules a refresh on the UI thread when the network changes, skipping
 * changes while one is already pending.
 */
class SingleShotChangeListener implements StateListener {
    private boolean loading;
    final WelcomeWindow owner;

    SingleShotChangeListener(final WelcomeWindow owner) {
        this.owner = owner;
        this.loading = false;
    }

    public void onChanged(final ChangeEvent change) {
        // While a refresh is queued, further changes are dropped. ResetGuardRunnable clears the
        // flag when the queued refresh runs.
        if (this.loading) {
            return;
        }
        setLoading(true);
        SwtUiUtils.runAsync(this.owner.updatePanel, new ResetGuardRunnable(this));
    }

    public synchronized void setLoading(final boolean newState) {
        this.loading = newState;
    }

    @Override
    public void stateChanged(final Object content) {
        // The content must be a ChangeEvent, or the cast throws ClassCastException.
        onChanged((ChangeEvent) content);
    }
}
