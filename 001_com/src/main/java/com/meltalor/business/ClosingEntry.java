/*
 * Pairs a year-end closing date with the adjustment posted at that date; both fields are final, so
 * an entry cannot change after construction.
 */
package com.meltalor.business;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public class ClosingEntry {
    public final SimpleDate date;
    public final EndOfYearAdjustment adjustment;
    /**
     * Date is required; the adjustment may be null when no closing entries were posted.
     */
    public ClosingEntry(SimpleDate d, EndOfYearAdjustment t) {
        Validate.notNull(d);
        this.date = d;
        this.adjustment = t;
    }
}
