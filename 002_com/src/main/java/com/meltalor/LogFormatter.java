/*
 * Turns each log record into one text entry: a timestamp, a space, the message and a line
 * separator, then the full stack trace when a throwable is attached.
 */
package com.meltalor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Basic log message formatter
 */
public class LogFormatter extends Formatter
{
    private SimpleDateFormat dateFormat;
    private String lineSeparator;

    public LogFormatter()
    {
        // The pattern gives year-month-day, a 24-hour time and a numeric zone offset, taken from
        // the record's own time rather than the time of formatting.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        this.lineSeparator = System.getProperty("line.separator");

    }

    @Override
    public String format(LogRecord record)
	{
        StringBuffer writer = new StringBuffer();
        
        writer.append(this.dateFormat.format(new Date(record.getMillis())));
        writer.append(" ");
        // formatMessage fills in any record parameters and looks the message up in the record's
        // resource bundle before it is appended.
        writer.append(formatMessage(record));
        writer.append(lineSeparator);
        if (record.getThrown() != null)
        {
            try
            {
                // The trace is printed into an in-memory writer, and closing the PrintWriter
                // flushes it before the text is copied out. Any failure here is dropped, so the
                // message line is still returned.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                pw.close();
                writer.append(sw.toString());
            }
            catch (Exception ex)
            {
                // ignore
            }
        }
        return writer.toString();
	}

}
