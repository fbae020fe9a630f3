/*
 * Gives the calendar month that contains the given day as a period, running from its first day to
 * its last.
 */
package com.meltalor.ui.transactions;

import app.date.SimpleDate;

final class ThisMonthRange extends DatePeriod {
    ThisMonthRange(final String label) {
        super(label);
    }

    @Override
    public SimpleDate getStart(final SimpleDate now) {
        return startOfMonth(now);
    }

    @Override
    public SimpleDate getEnd(final SimpleDate now) {
        final var days = SimpleDate.daysInMonth(now.getYear(), now.getMonth());
        // Adding the month's day count to the month start reaches the next month's first day, and
        // stepping back one day lands on this month's last day.
        return startOfMonth(now).addDays(days).addDays(-1);
    }
}
