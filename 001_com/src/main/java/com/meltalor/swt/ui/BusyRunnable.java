package com.meltalor.swt.ui;

import org.eclipse.swt.custom.BusyIndicator;

/** Runs a runnable within a busy cursor block. */
class BusyRunnable implements Runnable {

    final Runnable task;
    final SwtTaskContext context;

    BusyRunnable(SwtTaskContext context, Runnable task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {

        // If the display has been disposed, there's no point executing task
        if (context.display.isDisposed()) return;

        // Runs the task on this thread with a busy cursor shown on the display's shells until it
        // returns.
        BusyIndicator.showWhile(context.display, task);
    }
}
