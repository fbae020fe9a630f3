/*
 * Recovery error handler that resets the welcome window through resetAfterError, then rethrows the
 * exception unchanged so it keeps propagating.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

class RecoveryErrorHandler extends ResultHandler<RuntimeException> {

    final WelcomeWindow window;

    RecoveryErrorHandler(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void handleResult(RuntimeException e) {
        window.resetAfterError();
        throw e;
    }

}
