/*
 * Runnable that rethrows the stored error wrapped in a RuntimeException, so it surfaces on
 * whichever thread runs it.
 */
package com.meltalor.swt.ui;

class ThrowErrorRunnable implements Runnable {
    
    final ExceptionReporter reporter;
    final Throwable error;
    
    ThrowErrorRunnable(ExceptionReporter reporter, Throwable error) {
        this.reporter = reporter;
        this.error = error;
    }

    @Override
    public void run() {
        throw new RuntimeException(error);
    }
}
