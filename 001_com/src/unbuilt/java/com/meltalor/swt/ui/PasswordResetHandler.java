/*
 * Passes the String result of the password change to the window's showPasswordReset, together with
 * the new password and the parent's resetFlow.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

class PasswordResetHandler extends ResultHandler<String> {

    final PasswordChangeListener parent;
    final String password;

    PasswordResetHandler(PasswordChangeListener parent, String password) {
        this.parent = parent;
        this.password = password;
    }

    @Override
    public void handle(String result) {
        parent.window.showPasswordReset(result, password, parent.resetFlow);
    }

}
