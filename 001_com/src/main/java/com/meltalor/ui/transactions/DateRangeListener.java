/*
 * Each call ignores its argument and reads both dates from the model, with null as the fallback.
 * It then stores them in the filter's two date filters.
 */
package com.meltalor.ui.transactions;

import com.meltalor.util.StateListener;

/**
 * After each refresh of the report, keeps its dates as the filter's remembered dates. A date that
 * is empty or does not parse is kept as none.
 */
class DateRangeListener implements StateListener {
    final DateRangeFilter filter;
    final ReportModel model;

    DateRangeListener(DateRangeFilter filter, ReportModel model) {
        this.filter = filter;
        this.model = model;
    }

    @Override
    public void stateChanged(Object args) {
        filter.fromDateFilter.setValue(model.getFromDateOr(null));
        filter.toDateFilter.setValue(model.getToDateOr(null));
    }
}
