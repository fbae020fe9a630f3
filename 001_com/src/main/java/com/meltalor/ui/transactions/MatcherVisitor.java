/*
 * Double dispatch for TransactionTypeMatcher.matches: the document calls back the visit overload
 * for its own type, and each overload writes the matcher's answer into the shared one-element
 * array that the caller then reads.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.CreditNote;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.TransactionVisitor;
import com.meltalor.business.TransferEntry;

/**
 * Visitor that passes each transaction type to the matching method of the matcher
 * and stores its answer.
 */
class MatcherVisitor implements TransactionVisitor {
    
    /**
     * A one-element array owned by the caller, so void visit methods can hand back an answer; only
     * index 0 is written, and the last visit to run wins.
     */
    final boolean[] result;

    final TransactionTypeMatcher matcher;

    MatcherVisitor(TransactionTypeMatcher matcher, boolean[] result) {
        this.matcher = matcher;
        this.result = result;
    }

    @Override
    public void visit(JournalTransaction t) {
        result[0] = matcher.matchJournalTransaction(t);
    }

    @Override
    public void visit(InvoiceTransaction t) {
        result[0] = matcher.matchInvoiceTransaction(t);
    }

    @Override
    public void visit(EndOfYearAdjustment t) {
        result[0] = matcher.matchEndOfYearAdjustment(t);
    }

    @Override
    public void visit(Invoice t) {
        result[0] = matcher.matchInvoice(t);
    }

    @Override
    public void visit(CreditNote t) {
        result[0] = matcher.matchCreditNote(t);
    }

    @Override
    public void visit(Transaction t) {
        result[0] = matcher.matchTransaction(t);
    }

    @Override
    public void visit(TransferEntry t) {
        result[0] = matcher.matchTransferEntry(t);
    }
}
