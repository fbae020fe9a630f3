/*
 * Reduces transaction matching to one document test that subclasses supply. Invoices and
 * allocation credits are tested directly as documents. Payments and transfers match when any one
 * of their allocated documents passes that test. Subclasses implement only accepts(Document2).
 */
package com.meltalor.filter;

import com.meltalor.business.Allocation;
import com.meltalor.business.AllocationCredit;
import com.meltalor.business.Document2;
import com.meltalor.business.Invoice;
import com.meltalor.business.Payment;
import com.meltalor.business.Settlement;
import com.meltalor.business.Transfer2;

abstract class AbstractRecordMatcher extends TransactionMatcher {
    @Override
    protected boolean accepts(final Invoice invoice) {
        return this.accepts((Document2)invoice);
    }

    @Override
    protected boolean accepts(final AllocationCredit invoice) {
        return this.accepts((Document2)invoice);
    }

    @Override
    protected boolean accepts(final Payment p) {
        return this.acceptsAny(p);
    }

    protected abstract boolean accepts(Document2 p);

    @Override
    protected boolean accepts(final Transfer2 t) {
        return this.acceptsAny(t);
    }

    /**
     * Walks the settlement's payments, casting each one to Allocation and testing its document,
     * and returns true at the first hit. An empty list, or no match, gives false.
     */
    private boolean acceptsAny(final Settlement t) {
        final var i = t.getPayments().iterator();
        while (i.hasNext()) {
            final var alloc = (Allocation)i.next();
            if (this.accepts((Document2)alloc.document))
                return true;

        }

        return false;
    }
}
