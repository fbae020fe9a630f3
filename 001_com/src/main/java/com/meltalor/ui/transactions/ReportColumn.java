/*
 * Holds the three lookup widgets for one criterion column of a ReportModel: an asset-account
 * lookup, a contact lookup and a job list. Each is built on a field the report creates for this
 * column index, and all three share the same refresh source. updatePartyType keeps the contact
 * lookup's type in step with the column's filter type.
 */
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

public class ReportColumn {
    public final AccountLookup accountLookup;
    public final ContactLookup partyLookup;
    public final JobList jobList;
    private final int index;
    final ReportModel report;

    ReportColumn(ReportModel report, Workspace doc, ScreenContext context,
            ChangeSource refreshSource, int index) {
        this.report = report;
        this.index = index;
        this.accountLookup = new AccountLookup(report.newAccountField(doc, index),
                AccountType.AssetType, refreshSource, context);
        this.partyLookup = new ContactLookup(report.newPartyField(doc, index),
                refreshSource, context);
        this.jobList = new JobList(
                report.newJobField(doc, index), refreshSource, context);
    }

    public void updatePartyType() {
        // Only SUPPLIER_PARTY selects suppliers; every other filter type, ANY included, falls back
        // to customers.
        ContactType type = report.filter.typeAt(index) == FilterType.SUPPLIER_PARTY? 
                ContactType.SUPPLIER : ContactType.CUSTOMER;
        ((TypedAccountList) partyLookup.getModel()).setAccountType(type);
    }
}
