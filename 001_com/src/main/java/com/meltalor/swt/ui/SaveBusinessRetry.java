package com.meltalor.swt.ui;

/**
 * Repeats the save with the original business and the same overwrite and notify flags.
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
