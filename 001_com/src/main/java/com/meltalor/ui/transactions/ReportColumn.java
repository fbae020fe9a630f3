package com.meltalor.ui.transactions;

import com.meltalor.business.ContactType;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AccountLookup;
import com.meltalor.ui.ContactLookup;
import com.meltalor.ui.JobList;
import com.meltalor.ui.ScreenContext;
import com.meltalor.ui.TypedAccountList;
import com.meltalor.util.ChangeSource;

/**
 * One criterion column that holds an account, a contact and a job lookup side by side. The
 * column's filter type decides which one is used.
 */
public class ReportColumn {
    public final AccountLookup definition;
    public final ContactLookup field;
    public final JobList settings;
    private final int index;
    final ReportModel report;

    ReportColumn(ReportModel report, Workspace doc, ScreenContext context,
            ChangeSource refreshSource, int index) {
        this.report = report;
        this.index = index;
        // All three lookups get the same index, so they read and write the same filter slot.
        this.definition = new AccountLookup(report.newFlagField(doc, index),
                AccountType.AssetType, refreshSource, context);
        this.field = new ContactLookup(report.newPartyField(doc, index),
                refreshSource, context);
        this.settings = new JobList(
                report.newEditorCell(doc, index), refreshSource, context);
    }

    public void updatePartyType() {
        // Only SUPPLIER_PARTY selects supplier. Every other type, non-party ones included, resets
        // the field to customer.
        ContactType type = report.filter.typeAt(index) == FilterType.SUPPLIER_PARTY? 
                ContactType.SUPPLIER : ContactType.CUSTOMER;
        ((TypedAccountList) field.getModel()).setAccountType(type);
    }
}
