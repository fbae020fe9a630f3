package com.meltalor.filter;

import com.meltalor.business.InvoiceTransaction;

final class CreditNotesFilter extends TransactionFilterType {
    CreditNotesFilter(final String label) {
        super(label);
    }

    /**
     * Only an Invoice reaches here, and it must be both a credit note and a purchase.
     */
    @Override
    public boolean accepts(final InvoiceTransaction invoice) {
        return invoice.isCreditNote() && invoice.isPurchase();
    }
}
