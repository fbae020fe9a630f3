/*
 * Closes the welcome window when saved users exist; otherwise it shows the welcome panel instead.
 * The hasSavedUsers flag alone decides which.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class ClosePageListener implements StateListener {

    final WelcomeWindow window;

    ClosePageListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void stateChanged(Object newState) {
        if (window.hasSavedUsers) {
            window.close();
        } else {
            window.showPage(window.welcomePanel);
        }
    }

}
