/*
 * Account field for one report column that stores no name of its own. Reading the name returns the
 * filter value at its column, and writing it replaces that value in the report's filter.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractRecordList;

class ReportFlagField extends AbstractRecordList {
    final int columnIndex;
    final ReportModel report;

    ReportFlagField(ReportModel report, Workspace doc, String name,
            boolean archived, int columnIndex) {
        super(doc, name, archived);
        this.report = report;
        this.columnIndex = columnIndex;
    }

    @Override
    protected void onNameChanged(String oldName, String newName) {
    }

    @Override
    public void updateName(String name) {
        // A write is allowed only while the column is an ACCOUNT criterion; otherwise
        // IllegalStateException is thrown.
        if (report.filter.typeAt(columnIndex) != FilterType.ACCOUNT)
                throw new IllegalStateException();
        report.applyFilter(report.filter.withValue(name, columnIndex));
    }

    @Override
    public String getName() {
        return report.filter.valueAt(columnIndex);
    }
}
