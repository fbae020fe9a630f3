/*
 * Groups the account, party and job lookup widgets for one of the two clause slots of a
 * TransactionFilter. Each widget wraps an input row that the filter creates for the same index, so
 * all three read and write that slot's clause value in the filter state.
 */
package com.meltalor.filter;

import com.meltalor.business.PartyType;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.AccountLookupDialog;
import com.meltalor.ui.ActionRegistry;
import com.meltalor.ui.JobLookupDialog;
import com.meltalor.ui.PartyField;
import com.meltalor.ui.PartyLookupDialog;
import com.meltalor.util.ChangeSource;

public class ClauseSlot {

    final TransactionFilter model;
    public final AccountLookupDialog source;
    public final PartyLookupDialog partyField;
    public final JobLookupDialog accountField;
    private final int index;

    ClauseSlot(final TransactionFilter model, final AccountSettings ledger, final ActionRegistry registry,
            final ChangeSource observable, final int index) {
        this.model = model;
        this.index = index;
        // The input rows are created by the filter itself, tying each widget's reads and writes
        // back to this slot index.
        this.source = new AccountLookupDialog(model.createAccountField(ledger, index), AccountType.ALL, observable,
                registry);
        this.partyField = new PartyLookupDialog(this.model.createPartyField(ledger, index), observable, registry);
        this.accountField = new JobLookupDialog(this.model.createJobField(ledger, index), observable, registry);
    }

    /**
     * The filter calls this after each state change so the party editor matches the slot's clause.
     * Any clause other than SUPPLIER maps to CUSTOMER, including ANY.
     */
    public void updatePartyType() {
        final PartyType partyType = this.model.state.getClause(this.index) == FilterType.SUPPLIER ? PartyType.SUPPLIER
                : PartyType.CUSTOMER;
        ((PartyField) this.partyField.getPartyEditor()).setPartyType(partyType);
    }

}
