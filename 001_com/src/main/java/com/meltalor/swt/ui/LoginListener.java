/*
 * On any state change, starts a login on the welcome window with the flag false; the new state is
 * ignored.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class LoginListener implements StateListener {

    final WelcomeWindow window;

    LoginListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void stateChanged(Object newState) {
        window.login(false);
    }

}
