package com.meltalor.filter;

import app.date.SimpleDate;

final class ThisFinancialYearRange extends DateRange {
    ThisFinancialYearRange(final String label) {
        super(label);
    }

    /**
     * Both bounds always throw, though this entry is listed in DateRange.VALUES.
     */
    @Override
    public SimpleDate getStart(final SimpleDate now) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SimpleDate getEnd(final SimpleDate now) {
        throw new UnsupportedOperationException();
    }
}
