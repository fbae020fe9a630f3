/*
 * After a failed password change, returns to the page for the current flow and then rethrows the
 * exception. The reset flow shows the reset result; otherwise the change-password page is shown
 * with false.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

class PasswordChangeErrorHandler extends ResultHandler<RuntimeException> {

    final PasswordChangeListener parent;

    PasswordChangeErrorHandler(PasswordChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void handle(RuntimeException e) {
        if (parent.resetFlow) {
            parent.window.showResetResult();
        } else {
            parent.window.showChangePasswordPage(false);
        }
        throw e;
    }

}
