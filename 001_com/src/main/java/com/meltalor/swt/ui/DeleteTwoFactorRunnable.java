/*
 * Runnable that removes two-factor authentication through NetClient.deleteTwoFactorAuth; run does
 * not use the stored window reference.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.NetClient;

class DeleteTwoFactorRunnable implements Runnable {

    final WelcomeWindow window;

    DeleteTwoFactorRunnable(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        NetClient.deleteTwoFactorAuth();
    }

}
