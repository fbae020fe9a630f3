/*
 * After a successful password change, hands the task's result string, the new password and the
 * requireOldPassword flag to WelcomeWindow's completion screen.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

class ChangePasswordSuccessCallback extends ResultHandler<String> {
    final String newPassword;
    final ChangePasswordListener listener;

    /**
     * @param listener    {@link ChangePasswordListener}
     * @param newPassword New password
     */
    ChangePasswordSuccessCallback(final ChangePasswordListener listener, final String newPassword) {
        this.listener    = listener;
        this.newPassword = newPassword;
    }

    @Override
    public void handleResult(final String theResult) {
        listener.parent.showPasswordResetComplete(theResult, newPassword, listener.requireOldPassword);
    }
}
