/*
 * Appends one log record to the debug text widget, formatted by the handler's formatter, unless
 * that widget has already been disposed.
 */
package com.meltalor;

import java.util.logging.LogRecord;

class LogAppendRunnable implements Runnable
{
    final LogTextHandler handler;
    final LogRecord record;

    LogAppendRunnable(LogTextHandler h, LogRecord r)
    {
        this.handler = h;
        this.record = r;
    }

    @Override
    public void run()
    {
        if (Main.debugText.isDisposed())
        {
            return;
        }

        Main.debugText.append(handler.getFormatter().format(record));
    }
}
