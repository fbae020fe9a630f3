/*
 * Runnable that returns the welcome window to its login page by calling showLoginPage with false.
 */
package com.meltalor.swt.ui;

class ClearPageRunnable implements Runnable {

    final WelcomeWindow window;

    ClearPageRunnable(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.showLoginPage(false);
    }

}
