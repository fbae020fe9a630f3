/*
 * Runnable that turns off end-to-end encryption by passing the welcome window's current session to
 * NetClient.disableEndToEnd.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.NetClient;

class DisableEndToEndRunnable implements Runnable {

    final WelcomeWindow window;

    DisableEndToEndRunnable(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        NetClient.disableEndToEnd(window.session);
    }

}
