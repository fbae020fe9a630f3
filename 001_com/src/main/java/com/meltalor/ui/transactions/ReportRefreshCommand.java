/*
 * Snapshot of a report's filter that can be reapplied as a history state; the one-argument
 * constructor captures the current filter. Two snapshots match when they refer to the same report
 * instance and their filters are sameAs each other. apply restores the filter through setFilter,
 * which does nothing if it is already equal.
 */
package com.meltalor.ui.transactions;

import com.meltalor.ui.HistoryState;

public class ReportRefreshCommand implements HistoryState {
    private final ListingSettings filter;
    private final ReportModel report;

    public ReportRefreshCommand(ReportModel report) {
        this(report, report.getFilter());
    }

    public ReportRefreshCommand(ReportModel report, ListingSettings filter) {
        this.report = report;
        this.filter = filter;
    }

    @Override
    public boolean matches(HistoryState other) {
        if (!(other instanceof ReportRefreshCommand)) return false;
        ReportRefreshCommand command = (ReportRefreshCommand) other;
        return command.report == report && command.filter.sameAs(filter);
    }

    @Override
    public void apply() {
        report.setFilter(filter);
    }
}
