/*
 * Validates the password-change form and, once every check passes, runs the change in the
 * background through a ProgressLoader. The checks run in a fixed order, and the first one that
 * fails shows a message and returns: the old password is present, both new entries match, the new
 * password is not empty, it differs from the old one, and the old password verifies over the
 * network. When requireOldPassword is true, every check on the existing password is skipped.
 * ChangePasswordTask then completes the recovery begun with the reset code. ChangePasswordTask
 * does the work, and ChangePasswordSuccessCallback or ChangePasswordErrorCallback receives its
 * outcome.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.NetClient;
import com.meltalor.util.StateListener;

import org.apache.commons.lang.StringUtils;

class ChangePasswordListener implements StateListener {
    /**
     * True on the reset route: it skips each existing-password check here and selects the recovery
     * path in the task and in both callbacks.
     */
    final boolean requireOldPassword;
    final WelcomeWindow parent;

    /**
     * @param parent             {@link MainWindow}
     * @param requireOldPassword when true, the current password is not checked
     */
    ChangePasswordListener(final WelcomeWindow parent, final boolean requireOldPassword) {
        this.parent             = parent;
        this.requireOldPassword = requireOldPassword;
    }

    @Override
    public void stateChanged(final Object theState) {
        String newPassword1 = parent.newPasswordField.getText();
        String newPassword2 = parent.confirmNewPasswordField.getText();

        // A field holding only whitespace counts as blank here, but later steps compare and verify
        // the text exactly as typed.
        if (!requireOldPassword && 
                StringUtils.isBlank(parent.existingPasswordField.getText())) {
            MessageDialogs.showMessage(parent.getShell(), "Old Password is Required", "Please enter the current password.");
            return;
        }
        
        // Mismatch is tested before emptiness, so an empty entry paired with a non-empty one
        // reports unmatched passwords.
        if (!newPassword1.equals(newPassword2)) {
            MessageDialogs.showMessage(parent.getShell(), "Unmatched Passwords", 
                    "Passwords do not match. Please choose a password and enter it "
                            + "in both password fields.");
            return;
        }

        if (newPassword1.equals("")) {
            MessageDialogs.showMessage(parent.getShell(), "Password is Required", 
                    "Please choose a password and enter it in both password fields.");
            return;
        }

        if (!requireOldPassword && parent.existingPasswordField.getText().equals(newPassword1)) {
            MessageDialogs.showMessage(parent.getShell(), "Password is the same", 
                    "Your new password is the same as the existing one.");
            return;
        }

        // The network verification runs last, so it is reached only after every local check has
        // passed.
        if (!requireOldPassword && 
                !NetClient.verifyEndToEnd(parent.session, parent.existingPasswordField.getText(), "fetch_salt")) {
            MessageDialogs.showMessage(parent.getShell(), "Password incorrect", "The existing password is not correct.");
            return;
        }

        ProgressLoader progressDialog = new ProgressLoader(parent);
        
        progressDialog.setMessage("Processing");

        progressDialog.setTask(new ChangePasswordSuccessCallback(this, newPassword1));
        
        progressDialog.setOnFailure(new ChangePasswordErrorCallback(this));

        progressDialog.start(new ChangePasswordTask(this, newPassword1));
    }
}
