/*
 * Error handler that, while the window's shell is alive, rethrows a reported Throwable on the UI
 * thread by running a ThrowErrorRunnable through syncExec.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.PrintableModel;

class ExceptionReporter implements PrintableModel {

    final MainWindow window;

    ExceptionReporter(MainWindow window) {
        this.window = window;
    }

    @Override
    public void handleError(final Throwable t) {
        if (window.isShellAlive()) {
            // syncExec blocks the reporting thread until the runnable has run.
            window.getShell().getDisplay().syncExec(new ThrowErrorRunnable(this, t));
        }
    }
}
