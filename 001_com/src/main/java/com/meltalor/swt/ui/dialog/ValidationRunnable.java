/*
 * Sends the entered two-step code through NetClient.saveTwoFactorAuth and rethrows any
 * AuthException wrapped in a RuntimeException, the form InvalidCodeHandler inspects through
 * getCause.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.network.auth.AuthException;
import com.meltalor.network.auth.NetClient;

class ValidationRunnable implements Runnable {
    final TwoStepVerificationDialog host;
    final int code;
    ValidationRunnable(TwoStepVerificationDialog twoStepVerificationDialog, int code) {
        this.host = twoStepVerificationDialog;
        this.code = code;
    }
    @Override
    public void run() {
        try {
            NetClient.saveTwoFactorAuth(code);
        } catch (AuthException ex) {
            throw new RuntimeException(ex);
        }
    }
}
