/*
 * State listener whose page choice is fixed at construction. With loggedIn true it shows the login
 * page at once; otherwise it shows the main page.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class AccountToggleListener implements StateListener {

    final WelcomeWindow window;
    final boolean loggedIn;

    AccountToggleListener(WelcomeWindow window, boolean loggedIn) {
        this.window = window;
        this.loggedIn = loggedIn;
    }

    @Override
    public void stateChanged(Object newState) {
        if (loggedIn) {
            window.showLoginPageNow();
        } else {
            window.showMainPage();
        }
    }

}
