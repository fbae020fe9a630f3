/*
 * On any state change, continues navigation after login, passing the window's trialExpiredFlag as
 * read when the event arrives.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class TrialExpiredListener implements StateListener {

    final WelcomeWindow window;

    TrialExpiredListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void stateChanged(Object newState) {
        window.navigateAfterLogin(window.trialExpiredFlag);
    }

}
