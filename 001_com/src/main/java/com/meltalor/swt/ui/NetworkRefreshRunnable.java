/*
 * Logs the network client out when run, without touching the owner window or any widget.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.NetClient;

/**
 * Logs out of the network client.
 */
class NetworkRefreshRunnable implements Runnable {
    final WelcomeWindow owner;

    NetworkRefreshRunnable(final WelcomeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NetClient.logout();
    }
}
