/*
 * Security error handler that resets the welcome window through resetAfterError, then rethrows the
 * same exception so it still propagates.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

class SecurityErrorHandler extends ResultHandler<RuntimeException> {

    final WelcomeWindow window;

    SecurityErrorHandler(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void handleResult(RuntimeException e) {
        window.resetAfterError();
        throw e;
    }

}
