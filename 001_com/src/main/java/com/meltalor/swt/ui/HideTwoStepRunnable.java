/*
 * Runnable that redisplays account settings on the welcome window, passing false to
 * showAccountSettings.
 */
package com.meltalor.swt.ui;

class HideTwoStepRunnable implements Runnable {

    final WelcomeWindow window;

    HideTwoStepRunnable(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.showAccountSettings(false);
    }

}
