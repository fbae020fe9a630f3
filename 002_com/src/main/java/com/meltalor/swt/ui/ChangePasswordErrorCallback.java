/*
 * Restores the window after a failed password change: with requireOldPassword set it shows the
 * reset form again, otherwise the change-password form, and then rethrows the exception unchanged.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

class ChangePasswordErrorCallback extends ResultHandler<RuntimeException> {
    final ChangePasswordListener listener;

    /**
     * @param listener {@link ChangePasswordListener}
     */
    ChangePasswordErrorCallback(final ChangePasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleResult(final RuntimeException e) {
        if (listener.requireOldPassword) {
            listener.parent.showResetPassword();
        } else {
            listener.parent.showChangePassword(false);
        }
        
        throw e;
    }
}
