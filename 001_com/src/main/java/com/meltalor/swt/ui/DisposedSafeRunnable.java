/*
 * Runnable wrapper for work scheduled on the UI thread. It checks for disposal when it runs,
 * because the control may be disposed between scheduling and running.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Control;

/**
 * Runs the runnable only while the control is not yet disposed.
 */
class DisposedSafeRunnable implements Runnable {
    final Control control;
    final Runnable runnable;

    DisposedSafeRunnable(Control control, Runnable runnable) {
        this.control = control;
        this.runnable = runnable;
    }

    public void run() {
        if (!control.isDisposed()) {
            runnable.run();
        }
    }
}
