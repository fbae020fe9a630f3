package com.meltalor.swt.ui;

import com.meltalor.ui.Operation;
import com.meltalor.network.session.RemoteSessionClient;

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
        // When requireOldPassword is true, the window's network client makes the change. Otherwise
        // a new RemoteSessionClient does it for the current session. Either result string is
        // returned.
        if (listener.requireOldPassword) {
            return listener.parent.networkClient.changePassword(newPassword);
        }
        
        return new RemoteSessionClient().changePassword(listener.parent.session, newPassword);
    }

    @Override
    public Object execute() {
        return changePassword();
    }
}
