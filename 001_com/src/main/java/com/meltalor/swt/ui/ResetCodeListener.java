/*
 * State listener that calls the window's submitResetCode on each state change and ignores the new
 * state value.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class ResetCodeListener implements StateListener {

    final WelcomeWindow window;

    ResetCodeListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void stateChanged(Object newState) {
        window.submitResetCode();
    }

}
