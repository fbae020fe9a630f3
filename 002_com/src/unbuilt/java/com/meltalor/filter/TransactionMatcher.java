package com.meltalor.filter;

import com.meltalor.business.Transaction;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Invoice;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Document;
import com.meltalor.business.CreditNote;
import com.meltalor.business.EndOfYearAdjustment;

/**
 * Base class for querying transaction types
 */
public class TransactionMatcher {
    /**
     * The visitor calls the accepts overload for the concrete type and writes the answer into the
     * array. The result stays false if no visit runs.
     */
    public boolean accepts(final Document t) {
        final boolean[] result = new boolean[] { false };
        t.accept(new MatchVisitor(this, result));
        return result[0];
    }

    /**
     * Every type is rejected by default, so subclasses override only the types they accept.
     */
    protected boolean accepts(final EndOfYearAdjustment t) {
        return false;
    }

    protected boolean accepts(final Transaction t) {
        return false;
    }

    protected boolean accepts(final CreditNote t) {
        return false;
    }

    protected boolean accepts(final JournalTransaction t) {
        return false;
    }

    protected boolean accepts(final InvoiceTransaction t) {
        return false;
    }

    protected boolean accepts(final Invoice t) {
        return false;
    }

    protected boolean accepts(final TransferEntry t) {
        return false;
    }
}
