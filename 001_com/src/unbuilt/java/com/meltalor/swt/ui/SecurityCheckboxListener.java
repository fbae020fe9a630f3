/*
 * Copies the default-security checkbox state into businessLoaded. It then opens the user ID page
 * when the box is checked, or the change-password page with true when it is not.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class SecurityCheckboxListener implements StateListener {

    final WelcomeWindow window;

    SecurityCheckboxListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void stateChanged(Object newState) {
        window.businessLoaded = window.defaultSecurityCheckbox.getSelection();
        if (window.defaultSecurityCheckbox.getSelection()) {
            window.openPage(window.userIdPage);
        } else {
            window.showChangePasswordPage(true);
        }
    }

}
