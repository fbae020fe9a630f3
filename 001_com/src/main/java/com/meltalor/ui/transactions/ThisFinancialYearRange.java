package com.meltalor.ui.transactions;

import app.date.SimpleDate;

final class ThisFinancialYearRange extends DatePeriod {
    ThisFinancialYearRange(final String label) {
        super(label);
    }

    /**
     * Both bounds always throw, though this entry is listed in DatePeriod.VALUES.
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
