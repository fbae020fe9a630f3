/*
 * Job field for one report column, backed by the report's filter in the same way as the account
 * and contact fields. The name is the filter value at the column, and updating it replaces that
 * value through applyFilter, which refreshes the report.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Job;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.OptionList;

class ReportTextField extends OptionList {
    final int columnIndex;
    final ReportModel report;

    ReportTextField(ReportModel report, Workspace doc, String name,
            int columnIndex) {
        super(doc, name);
        this.report = report;
        this.columnIndex = columnIndex;
    }

    @Override
    protected void onNameChanged(String oldName, String newName) {
    }

    @Override
    public void updateName(String name) {
        // Writes are refused with IllegalStateException unless the column is currently a
        // JOB_OR_DEPT criterion.
        if (report.filter.typeAt(columnIndex) != requiredCriterion())
                throw new IllegalStateException();
        report.applyFilter(report.filter.withValue(name, columnIndex));
    }

    private FilterType requiredCriterion() {
        return FilterType.JOB_OR_DEPT;
    }

    @Override
    public String getName() {
        return report.filter.valueAt(columnIndex);
    }

    @Override
    protected Job getDefaultOption() {
        return TransactionCriteria.NONE_OPTION;
    }
}
