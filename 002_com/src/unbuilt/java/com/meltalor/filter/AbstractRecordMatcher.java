package com.meltalor.filter;

import com.meltalor.business.AmountPair;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.CreditNote;

abstract class AbstractRecordMatcher extends TransactionMatcher {
    @Override
    protected boolean accepts(final InvoiceTransaction invoice) {
        // The cast routes to accepts(Document2) instead of back into this overload.
        return this.accepts((Invoice2)invoice);
    }

    @Override
    protected boolean accepts(final TransferEntry invoice) {
        return this.accepts((Invoice2)invoice);
    }

    /**
     * Payments and transfers are judged by the documents they allocate.
     */
    @Override
    protected boolean accepts(final Invoice p) {
        return this.acceptsAny(p);
    }

    protected abstract boolean accepts(Invoice2 p);

    @Override
    protected boolean accepts(final CreditNote t) {
        return this.acceptsAny(t);
    }

    /**
     * True if any allocated document is accepted. A settlement with no payments is rejected.
     */
    private boolean acceptsAny(final InvoiceBase t) {
        final var i = t.getPayments().iterator();
        while (i.hasNext()) {
            final var alloc = (AmountPair)i.next();
            if (this.accepts((Invoice2)alloc.document))
                return true;

        }

        return false;
    }
}
