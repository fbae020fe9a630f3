/*
 * State listener that, on any change, shows the login page at once through showLoginPageNow and
 * ignores the new state value.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class LoginPageRefreshListener implements StateListener {

    final WelcomeWindow window;

    LoginPageRefreshListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void stateChanged(Object newState) {
        window.showLoginPageNow();
    }

}
