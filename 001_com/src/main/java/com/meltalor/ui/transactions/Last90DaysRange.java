/*
 * Defines a period of the last ninety days, ending on the given day.
 */
package com.meltalor.ui.transactions;

import app.date.SimpleDate;

final class Last90DaysRange extends DatePeriod {
    Last90DaysRange(final String label) {
        super(label);
    }

    @Override
    public SimpleDate getStart(final SimpleDate now) {
        // Subtracting 89 keeps the window at 90 days because the given day counts as one of them.
        return now.addDays(-89);
    }

    @Override
    public SimpleDate getEnd(final SimpleDate now) {
        return now;
    }
}
