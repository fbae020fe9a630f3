/*
 * Gives a one-day period whose start and end are both the given day.
 */
package com.meltalor.ui.transactions;

import app.date.SimpleDate;

final class TodayRange extends DatePeriod {
    TodayRange(final String label) {
        super(label);
    }

    @Override
    public SimpleDate getStart(final SimpleDate now) {
        return now;
    }

    @Override
    public SimpleDate getEnd(final SimpleDate now) {
        return now;
    }
}
