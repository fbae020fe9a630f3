/*
 * Copies a filter's current from and to dates into a DateRangeFields pair each time the filter's
 * state changes. The source argument is not used. Both dates are re-read on every change, so the
 * fields always mirror the filter's latest values.
 */
package com.meltalor.filter;

import app.date.SimpleDate;

import com.meltalor.util.StateListener;

class DateRangeUpdater implements StateListener {
    final TransactionFilter owner;
    final DateRangeFields ranges;

    DateRangeUpdater(final DateRangeFields invoiceDateRangeFields, final TransactionFilter dialog2) {
        this.ranges = invoiceDateRangeFields;
        this.owner = dialog2;
    }

    @Override
    public void stateChanged(final Object source) {
        this.ranges.fromDate.setValue(this.owner.getFromDate((SimpleDate)null));
        this.ranges.toDate.setValue(this.owner.getToDate((SimpleDate)null));
    }
}
