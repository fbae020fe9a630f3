/*
 * Sends java.util.logging records to the debug window's text: publish tests each record with
 * isLoggable, then queues a LogAppendRunnable for it on the display's UI thread.
 */
package com.meltalor;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Log handler of the debug window: each record is appended to Main.debugText.
 */
class LogTextHandler extends Handler {

    @Override
    public void publish(LogRecord record) {
        // Records come from any thread, so the text is appended later on the UI thread.
        if (isLoggable(record) && !Main.display.isDisposed()) {
            // Records that arrive after the display is disposed are dropped rather than queued.
            Main.display.asyncExec(new LogAppendRunnable(this, record));
        }
    }

    @Override
    public void flush() {
        // Nothing is buffered here: each record goes straight to the display queue.
    }

    @Override
    public void close() {
        // The text widget belongs to the debug window, which disposes it.
    }
}
