/*
 * Login error handler that resets the welcome window, then rethrows the same exception so that it
 * still propagates.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ResultHandler;

class LoginErrorHandler extends ResultHandler<RuntimeException> {

    final WelcomeWindow window;

    LoginErrorHandler(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void handleResult(RuntimeException e) {
        window.resetAfterError();
        throw e;
    }

}
