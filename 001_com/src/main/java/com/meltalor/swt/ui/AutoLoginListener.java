/*
 * On any state change, starts a login on the welcome window with the flag true and ignores the new
 * state value.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class AutoLoginListener implements StateListener {

    final WelcomeWindow window;

    AutoLoginListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void stateChanged(Object newState) {
        window.login(true);
    }

}
