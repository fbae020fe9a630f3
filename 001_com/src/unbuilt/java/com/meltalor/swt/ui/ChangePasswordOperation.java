/*
 * Operation that sets a new password and returns a String result. The parent listener's resetFlow
 * picks the path: the reset flow calls the window's recoveryState.resetPassword, and otherwise a
 * new RecoverySession completes recovery with the window's businessState and the password.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.recovery.RecoverySession;
import com.meltalor.ui.Operation;

class ChangePasswordOperation implements Operation {

    final PasswordChangeListener parent;
    final String password;

    ChangePasswordOperation(PasswordChangeListener parent, String password) {
        this.parent = parent;
        this.password = password;
    }

    public String changePassword() {
        return parent.resetFlow ? parent.window.recoveryState.resetPassword(password)
            : new RecoverySession().completeRecovery(parent.window.businessState,
                password);
    }

    @Override
    public Object execute() {
        return changePassword();
    }

}
