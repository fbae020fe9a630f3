package com.meltalor.swt.ui;

import java.util.concurrent.Executor;

import org.eclipse.swt.widgets.Display;

/**
 * Runs work on the display's UI thread: at once when called there, otherwise waiting until the UI
 * thread has run it, so the business is not changed further meanwhile.
 */
class UiThreadExecutor implements Executor {
    final Display display;

    UiThreadExecutor(Display display) {
        this.display = display;
    }

    @Override
    public void execute(Runnable work) {
        if (display.isDisposed() || display.getThread() == Thread.currentThread()) {
            work.run();
        } else {
            display.syncExec(work);
        }
    }
}
