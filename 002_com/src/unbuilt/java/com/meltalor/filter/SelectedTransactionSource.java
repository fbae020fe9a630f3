/*
 * Feeds an invoice report source from a transaction filter's owner, reading the settings and the
 * selection on every call instead of storing them.
 */
package com.meltalor.filter;

import com.meltalor.business.Invoice2;
import com.meltalor.business.ledger.AccountSettings;
import com.meltalor.ui.report.InvoiceSource;

public class SelectedTransactionSource extends InvoiceSource {
    private TransactionFilter owner;

    public SelectedTransactionSource(final TransactionFilter owner) {
        this.owner = owner;
    }

    @Override
    protected AccountSettings getAccountSettings() {
        return this.owner.getOwner().getAccountSettings();
    }

    @Override
    public Invoice2 getSelectedInvoice() {
        final var selected = this.owner.getOwner().getSelectedTransaction();
        // Any selection that is not an Invoice2, including no selection, gives null.
        return selected instanceof Invoice2 ? (Invoice2)selected : null;
    }
}
