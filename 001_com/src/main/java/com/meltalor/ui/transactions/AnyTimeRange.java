/*
 * Defines a DatePeriod whose start and end are fixed constants, so callers get the same bounds
 * whatever current date they pass.
 */
package com.meltalor.ui.transactions;

import app.date.SimpleDate;

final class AnyTimeRange extends DatePeriod {
    AnyTimeRange(final String label) {
        super(label);
    }

    @Override
    public SimpleDate getStart(final SimpleDate now) {
        // Ignores now and spans the whole SimpleDate range.
        return SimpleDate.MIN_DATE;
    }

    @Override
    public SimpleDate getEnd(final SimpleDate now) {
        // Pairs with MIN_DATE from getStart, leaving the period with no upper limit.
        return SimpleDate.MAX_DATE;
    }
}
