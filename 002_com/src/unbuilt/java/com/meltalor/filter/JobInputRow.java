/*
 * Job field bound to one clause slot of a TransactionFilter. getValue reads the slot's text from
 * the filter state, and setValue writes a new state through applyState, which refreshes the
 * owner's results.
 */
package com.meltalor.filter;

import com.meltalor.business.Budget;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.JobField;

class JobInputRow extends JobField {

    final int index;
    final TransactionFilter model;

    JobInputRow(final TransactionFilter model, final AccountSettings ledger, final String width, final int index) {
        super(ledger, width);
        this.model = model;
        this.index = index;
    }

    @Override
    protected void onValueChanged(final String oldValue, final String newValue) {
    }

    @Override
    public void setValue(final String value) {
        // Writes are allowed only while the slot holds a JOB_OR_DEPT clause. Any other type throws
        // IllegalStateException.
        if (model.state.getClause(index) != expectedClauseType())
            throw new IllegalStateException();
        model.applyState(model.state.withValue(value, index));
    }

    private FilterType expectedClauseType() {
        return FilterType.JOB_OR_DEPT;
    }

    @Override
    public String getValue() {
        return model.state.getValue(index);
    }

    @Override
    protected Budget getDocumentType() {
        return ReportFilter.NO_ACCOUNT;
    }

}
