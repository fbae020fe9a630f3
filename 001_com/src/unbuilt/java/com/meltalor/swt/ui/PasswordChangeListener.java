/*
 * Validates the change-password form and, if every check passes, runs the change as an operation
 * on a ProgressLoader. The checks run in order, and the first failure shows an error and stops.
 * They are: old password present (change flow only), both new entries equal, new password not
 * empty, new password differs from the old one (change flow only), and the old password accepted
 * by NetClient.verifyEndToEnd. Success goes to PasswordResetHandler and errors go to
 * PasswordChangeErrorHandler.
 */
package com.meltalor.swt.ui;

import org.apache.commons.lang.StringUtils;

import com.meltalor.network.auth.NetClient;
import com.meltalor.util.StateListener;

class PasswordChangeListener implements StateListener {

    final WelcomeWindow window;
    final boolean resetFlow;

    PasswordChangeListener(WelcomeWindow window, boolean resetFlow) {
        this.window = window;
        this.resetFlow = resetFlow;
    }

    @Override
    public void stateChanged(Object newState) {
        String password = window.newPasswordField.getText();
        String password2 = window.confirmPasswordField.getText();

        if (!resetFlow && StringUtils.isBlank(window.existingPasswordField.getText())) {
            SwtUiUtils.showErrorMessage(window.getShell(),
                "Old Password is Required", "Please enter the current password.");
            return;
        }

        // Matching is checked before emptiness, so two empty fields pass here and are caught by
        // the next check.
        if (!password.equals(password2)) {
            SwtUiUtils.showErrorMessage(window.getShell(),
                "Unmatched Passwords", "Passwords do not match. Please choose a password and enter it in both password fields.");
            return;
        }

        if (password.equals("")) {
            SwtUiUtils.showErrorMessage(window.getShell(),
                "Password is Required", "Please choose a password and enter it in both password fields.");
            return;
        }

        if (!resetFlow && window.existingPasswordField.getText().equals(password)) {
            SwtUiUtils.showErrorMessage(window.getShell(),
                "Password is the same", "Your new password is the same as the existing one.");
            return;
        }

        // This network check comes after all the local checks, so it is reached only when the form
        // is otherwise valid.
        if (!resetFlow && !NetClient.verifyEndToEnd(window.businessState,
                                                    window.existingPasswordField.getText(),
                                                    "fetch_salt")) {
            SwtUiUtils.showErrorMessage(window.getShell(), "Password incorrect",
                "The existing password is not correct.");
            return;
        }

        ProgressLoader progress = new ProgressLoader(window);
        progress.setStatusMessage("Processing");
        // Both handlers are attached before startOperation, so they are in place before the
        // operation can produce a result.
        progress.addListener(new PasswordResetHandler(this, password));
        progress.setExceptionHandler(new PasswordChangeErrorHandler(this));
        progress.startOperation(new ChangePasswordOperation(this, password));
    }

}
