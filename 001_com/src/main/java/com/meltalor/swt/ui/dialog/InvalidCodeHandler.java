/*
 * Result handler for two-step verification failures: a RuntimeException caused by an AuthException
 * shows an invalid-code error, and any other exception is rethrown unchanged.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.network.auth.AuthException;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.ResultHandler;

class InvalidCodeHandler extends ResultHandler {
    final TwoStepVerificationDialog host;
    InvalidCodeHandler(TwoStepVerificationDialog twoStepVerificationDialog) {
        this.host = twoStepVerificationDialog;
    }
    public void handleInvalidCode(RuntimeException ex) {
        // Only the cause is checked, because ValidationRunnable wraps an AuthException in a
        // RuntimeException.
        if (ex.getCause() instanceof AuthException) {
            SwtUiUtils.showErrorMessage(host.getShell(), "Invalid Code", "Invalid 2-step validation code - please try again.");
        } else {
            throw ex;
        }       
    }
    @Override
    public void handleResult(Object result) {
        // The result must be a RuntimeException, or the cast throws ClassCastException.
        handleInvalidCode((RuntimeException)result);
    }
}
