/*
 * Contact field for one report column whose name lives in the report's filter. getName reads the
 * column value, and updateName writes it back through applyFilter, which refreshes the report and
 * fires its filter notifier.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.TypedAccountList;

class ReportPartyField extends TypedAccountList {
    final int columnIndex;
    final ReportModel report;

    ReportPartyField(ReportModel report, Workspace doc, String name,
            ContactType type, int columnIndex) {
        super(doc, name, type);
        this.report = report;
        this.columnIndex = columnIndex;
    }

    @Override
    protected void onNameChanged(String oldName, String newName) {
    }

    @Override
    public void updateName(String name) {
        if (report.filter.typeAt(columnIndex) != requiredCriterion())
                throw new IllegalStateException();
        report.applyFilter(report.filter.withValue(name, columnIndex));
    }

    private FilterType requiredCriterion() {
        // A CUSTOMER contact type requires CUSTOMER_PARTY and any other type requires
        // SUPPLIER_PARTY; if the column's current type differs, updateName throws
        // IllegalStateException.
        return getContactType() == ContactType.CUSTOMER? FilterType.CUSTOMER_PARTY :
                FilterType.SUPPLIER_PARTY;
    }

    @Override
    public String getName() {
        return report.filter.valueAt(columnIndex);
    }
}
