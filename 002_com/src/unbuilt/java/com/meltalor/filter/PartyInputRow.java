/*
 * Customer or supplier field bound to one clause slot of a TransactionFilter. It reads and writes
 * its text through the filter state rather than keeping its own copy.
 */
package com.meltalor.filter;

import com.meltalor.business.PartyType;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.PartyField;

class PartyInputRow extends PartyField {

    final int index;
    final TransactionFilter model;

    PartyInputRow(final TransactionFilter model, final AccountSettings ledger, final String width,
            final PartyType partyType, final int index) {
        super(ledger, width, partyType);
        this.model = model;
        this.index = index;
    }

    @Override
    protected void onValueChanged(final String oldValue, final String newValue) {
    }

    @Override
    public void setValue(final String value) {
        // The check compares against a clause type derived from this field's party type, not
        // against a fixed constant.
        if (model.state.getClause(index) != expectedClauseType())
            throw new IllegalStateException();
        model.applyState(model.state.withValue(value, index));
    }

    @Override
    public String getValue() {
        return model.state.getValue(index);
    }

    /**
     * The result depends on the party type set on the field. setValue therefore accepts text only
     * when that party type agrees with the slot's clause, and any mismatch throws
     * IllegalStateException.
     */
    private FilterType expectedClauseType() {
        return this.getPartyType() == PartyType.CUSTOMER ? FilterType.CUSTOMER : FilterType.SUPPLIER;
    }

}
