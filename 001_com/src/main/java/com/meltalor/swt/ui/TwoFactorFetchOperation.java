/*
 * Operation whose execute fetches two-factor authentication data as a byte array from NetClient
 * and returns it as the operation's result.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.auth.NetClient;
import com.meltalor.ui.Operation;

class TwoFactorFetchOperation implements Operation {

    final WelcomeWindow window;

    TwoFactorFetchOperation(WelcomeWindow window) {
        this.window = window;
    }

    public byte[] fetchTwoFactorAuth() {
        return NetClient.fetchTwoFactorAuth();
    }

    @Override
    public Object execute() {
        return fetchTwoFactorAuth();
    }

}
