/*
 * Runnable that sets the progress loader's status text to "Log In Successful"; run holds the
 * window reference but does not read it.
 */
package com.meltalor.swt.ui;

class LoginSuccessRunnable implements Runnable {

    final WelcomeWindow window;
    final ProgressLoader progress;

    LoginSuccessRunnable(WelcomeWindow window, ProgressLoader progress) {
        this.window = window;
        this.progress = progress;
    }

    @Override
    public void run() {
        progress.setStatusMessage("Log In Successful");
    }

}
