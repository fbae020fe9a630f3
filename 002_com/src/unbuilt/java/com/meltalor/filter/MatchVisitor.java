package com.meltalor.filter;

import com.meltalor.business.Transaction;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Invoice;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.TransactionVisitor;
import com.meltalor.business.CreditNote;
import com.meltalor.business.EndOfYearAdjustment;

/**
 * Calls the TransactionMatcher method for each transaction type
 */
class MatchVisitor implements TransactionVisitor {
    /**
     * One-element array shared with TransactionMatcher.accepts so that the answer outlives this
     * visitor call.
     */
    final boolean[] result;
    final TransactionMatcher matcher;

    MatchVisitor(final TransactionMatcher matcher, final boolean[] result) {
        this.matcher = matcher;
        this.result = result;
    }

    /**
     * Each visit needs its own body because the parameter's static type picks the accepts
     * overload. A shared supertype method would call the wrong one.
     */
    @Override
    public void visit(final JournalTransaction t) {
        this.result[0] = this.matcher.accepts(t);
    }

    @Override
    public void visit(final InvoiceTransaction t) {
        this.result[0] = this.matcher.accepts(t);
    }

    @Override
    public void visit(final EndOfYearAdjustment t) {
        this.result[0] = this.matcher.accepts(t);
    }

    @Override
    public void visit(final Invoice t) {
        this.result[0] = this.matcher.accepts(t);
    }

    @Override
    public void visit(final CreditNote t) {
        this.result[0] = this.matcher.accepts(t);
    }

    @Override
    public void visit(final Transaction t) {
        this.result[0] = this.matcher.accepts(t);
    }

    @Override
    public void visit(final TransferEntry t) {
        this.result[0] = this.matcher.accepts(t);
    }
}
