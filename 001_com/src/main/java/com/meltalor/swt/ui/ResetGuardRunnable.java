package com.meltalor.swt.ui;

/**
 * Resets the guard on the owner's state change listener and refreshes the
 * update status.
 */
class ResetGuardRunnable implements Runnable {
    final SingleShotChangeListener owner;

    ResetGuardRunnable(final SingleShotChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The guard is cleared before the refresh, so a change during the refresh schedules
        // another.
        this.owner.setLoading(false);
        this.owner.owner.refreshUpdateStatus();
    }
}
