/*
 * A display-queued Runnable belonging to a DelayedRunner. It takes the runner's pending action and
 * clears it before running, so an action queued meanwhile gets a new task, and it skips the action
 * once the runner's control is disposed.
 */
package com.meltalor.swt.ui;

/**
 * Runs the runnable that the DelayedRunner holds when the display gets to it, clearing it first so
 * that the next schedule queues a new task.
 */
class DelayedTask implements Runnable {

    final DelayedRunner runner;

    DelayedTask(DelayedRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        Runnable run = runner.pending;
        // Clearing comes before the disposed check, so a disposed control still drops its pending
        // action rather than keeping it for a later task.
        runner.pending = null;
        if (run != null && !runner.control.isDisposed()) {
            run.run();
        }
    }
}
