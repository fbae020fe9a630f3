package com.meltalor.business.importer;

import org.apache.commons.lang.Validate;

/**
 * A status message associated with a row.
 */
public class RowMessage {

    /** User friendly description of the issue with the row */
    public final String message;

    public final Severity severity;

    /**
     * Zero-based index of the row in the file.
     * 
     * @see #getDisplayText()
     */
    public final int rowIndex;

    /**
     * Message and severity must be non-null. rowIndex is not checked.
     */
    RowMessage(String message, Severity severity, int rowIndex) {
        Validate.notNull(message);
        Validate.notNull(severity);
        this.message = message;
        this.severity = severity;
        this.rowIndex = rowIndex;
    }
    
    /**
     * @return the message prefixed with the one-based row number
     */
    public String getDisplayText() {
        // For example, rowIndex 0 is shown as "Row 1: ...".
        return "Row " + (rowIndex + 1) + ": " + message;
    }

}
