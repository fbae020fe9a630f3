package com.meltalor.swt.ui;

/**
 * Tries the failed save again with the same business and flags.
 */
class SaveBusinessRetry implements Runnable {
    final SaveBusinessErrorHandler handler;

    SaveBusinessRetry(SaveBusinessErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.window.saveBusiness(handler.business, handler.overwrite, handler.notify);
    }
}
