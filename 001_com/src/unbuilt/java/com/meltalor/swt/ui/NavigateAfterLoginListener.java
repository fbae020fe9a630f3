/*
 * On any state change, continues navigation after login, using the window's passwordResetFlag as
 * read when the event arrives.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class NavigateAfterLoginListener implements StateListener {

    final WelcomeWindow window;

    NavigateAfterLoginListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void stateChanged(Object newState) {
        window.navigateAfterLogin(window.passwordResetFlag);
    }

}
