/*
 * Chooses the next page from the window's passwordChangeMode flag. In change mode it shows the
 * user ID panel; otherwise it shows the password page with false.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class PasswordModeListener implements StateListener {

    final WelcomeWindow window;

    PasswordModeListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void stateChanged(Object newState) {
        if (window.passwordChangeMode) {
            window.showPage(window.userIdPanel);
        } else {
            window.showPasswordPage(false);
        }
    }

}
