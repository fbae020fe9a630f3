package com.meltalor.swt.ui;

import com.meltalor.ui.Operation;
import com.meltalor.network.recovery.RecoverySession;

class ChangePasswordTask implements Operation {
    final String newPassword;
    final ChangePasswordListener listener;

    /**
     * @param listener    {@link ChangePasswordListener}
     * @param newPassword New password
     */
    ChangePasswordTask(final ChangePasswordListener listener, final String newPassword) {
        this.listener    = listener;
        this.newPassword = newPassword;
    }

    /**
     * @return String
     */
    public String changePassword() {
        // When requireOldPassword is true, the recovery begun with the reset code makes the change.
        // Otherwise a new RecoverySession does it for the current session. Either result string is
        // returned.
        if (listener.requireOldPassword) {
            return listener.parent.recoveryState.submitAnswer(newPassword);
        }
        
        return new RecoverySession().completeRecovery(listener.parent.session, newPassword);
    }

    @Override
    public Object execute() {
        return changePassword();
    }
}
