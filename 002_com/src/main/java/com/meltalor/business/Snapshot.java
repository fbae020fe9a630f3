package com.meltalor.business;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public class Snapshot {
    public final SimpleDate date;
    public final YearEndAdjustment adjustment;
    /**
     * Date is required; the adjustment may be null when no closing entries were posted.
     */
    public Snapshot(SimpleDate d, YearEndAdjustment t) {
        Validate.notNull(d);
        this.date = d;
        this.adjustment = t;
    }
}
