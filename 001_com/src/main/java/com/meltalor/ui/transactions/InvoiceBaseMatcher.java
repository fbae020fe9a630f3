/*
 * Matches documents through the invoices they concern. Invoice transactions and transfer entries
 * are tested themselves as Invoice2, while invoices and credit notes match when any of their
 * allocations points to an invoice that matchesDocument accepts.
 */
package com.meltalor.ui.transactions;

import java.util.Iterator;

import com.meltalor.business.AmountPair;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Invoice;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.TransferEntry;

abstract class DocumentMatcher extends TransactionTypeMatcher {

    @Override
    protected boolean matchInvoiceTransaction(InvoiceTransaction t) {
        // The cast throws ClassCastException if the transaction is not an Invoice2.
        return matchesDocument((Invoice2) t);
    }

    @Override
    protected boolean matchTransferEntry(TransferEntry t) {
        return matchesDocument((Invoice2) t);
    }

    @Override
    protected boolean matchInvoice(Invoice t) {
        return matchesAnyLine((InvoiceBase) t);
    }

    protected abstract boolean matchesDocument(Invoice2 t);

    @Override
    protected boolean matchCreditNote(CreditNote t) {
        return matchesAnyLine((InvoiceBase) t);
    }

    private boolean matchesAnyLine(final InvoiceBase t) {
        // Stops at the first matching allocation; an invoice with no allocations gives false.
        for (final Iterator i = t.getAllocations().iterator(); i.hasNext();) {
            final AmountPair entry = (AmountPair) i.next();
            if (matchesDocument((Invoice2) entry.invoice)) return true;
        }

        return false;
    }
}
