/*
 * Picks the next view from passwordChangeMode. In that mode the window opens the security panel
 * with openPage; otherwise it returns to the main page.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class SecurityOptionsListener implements StateListener {

    final WelcomeWindow window;

    SecurityOptionsListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void stateChanged(Object newState) {
        if (window.passwordChangeMode) {
            window.openPage(window.securityPanel);
        } else {
            window.showMainPage();
        }
    }

}
