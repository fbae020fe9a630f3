/*
 * Executor tied to an SWT Display and, optionally, a JFace window. Work runs on the caller's
 * thread when it is the display thread or the display is gone, and otherwise goes through
 * syncExec, which blocks the caller until it has run.
 */
package com.meltalor.swt.ui;

import java.util.concurrent.Executor;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Runs work on the display's UI thread: at once when called there, otherwise waiting until the UI
 * thread has run it, so the business is not changed further meanwhile. Once the window (if any) is
 * closed, its views are gone and the work is dropped, as a background task may still be finishing.
 */
class UiThreadExecutor implements Executor {
    final Display display;
    final Window window;

    UiThreadExecutor(Display display, Window window) {
        this.display = display;
        this.window = window;
    }

    @Override
    public void execute(Runnable work) {
        Runnable unlessClosed = () -> {
            // A window's shell is null once it is closed, so the work is skipped then; with no
            // window it always runs.
            if (window == null || window.getShell() != null) work.run();
        };
        // A disposed display can no longer take syncExec, so the work runs right here, still
        // subject to the window check.
        if (display.isDisposed() || display.getThread() == Thread.currentThread()) {
            unlessClosed.run();
        } else {
            display.syncExec(unlessClosed);
        }
    }
}
