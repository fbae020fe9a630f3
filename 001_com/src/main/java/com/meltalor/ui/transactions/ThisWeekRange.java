/*
 * Gives the seven-day week that contains the given day, starting on the day returned by
 * startOfIsoWeek.
 */
package com.meltalor.ui.transactions;

import app.date.SimpleDate;

final class ThisWeekRange extends DatePeriod {
    ThisWeekRange(final String label) {
        super(label);
    }

    @Override
    public SimpleDate getStart(final SimpleDate now) {
        return startOfIsoWeek(now);
    }

    @Override
    public SimpleDate getEnd(final SimpleDate now) {
        // Adding 6 rather than 7 keeps the end inside the week, so the period spans exactly seven
        // days.
        return startOfIsoWeek(now).addDays(6);
    }
}
