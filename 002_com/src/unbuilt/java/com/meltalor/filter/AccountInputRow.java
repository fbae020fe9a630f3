/*
 * Account input widget bound to one clause slot of a TransactionFilter. It keeps no text of its
 * own: it reads its value from the filter state and writes each edit back as a new state.
 */
package com.meltalor.filter;

import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.AccountField;

class AccountInputRow extends AccountField {

    final int index;
    final TransactionFilter model;

    AccountInputRow(final TransactionFilter model, final AccountSettings ledger, final String width,
            final boolean activeOnly, final int index) {
        super(ledger, width, activeOnly);
        this.model = model;
        this.index = index;
    }

    @Override
    protected void onValueChanged(final String oldValue, final String newValue) {
    }

    @Override
    public void setValue(final String value) {
        // Rejects writes unless this slot currently holds an ACCOUNT clause, so text can't be
        // stored under another clause type.
        if (model.state.getClause(index) != FilterType.ACCOUNT)
            throw new IllegalStateException();
        // applyState skips an equal state, so writing the same text again triggers no refresh.
        model.applyState(model.state.withValue(value, index));
    }

    @Override
    public String getValue() {
        return model.state.getValue(index);
    }

}
