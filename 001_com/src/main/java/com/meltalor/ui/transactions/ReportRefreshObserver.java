/*
 * Ignores the argument and calls binder.unsubscribe on every notification it receives.
 */
package com.meltalor.ui.transactions;

import com.meltalor.util.StateListener;

/**
 * When the file closes, takes the binder's listener off the workspace sources.
 */
class ReportRefreshObserver implements StateListener {
    final ReportRefreshBinder binder;

    ReportRefreshObserver(ReportRefreshBinder binder) {
        this.binder = binder;
    }

    @Override
    public void stateChanged(Object source) {
        binder.unsubscribe();
    }
}
