/*
 * Double-dispatch bridge. A transaction's accept calls the visit overload for its own class, which
 * forwards to the matching accepts overload on the matcher. The answer is stored in the first slot
 * of the shared array, because visit returns nothing and the caller reads the result once accept
 * returns.
 */
package com.meltalor.filter;

import com.meltalor.business.Adjustment;
import com.meltalor.business.AllocationCredit;
import com.meltalor.business.Invoice;
import com.meltalor.business.Payment;
import com.meltalor.business.Transaction;
import com.meltalor.business.TransactionVisitor;
import com.meltalor.business.Transfer2;
import com.meltalor.business.YearEndAdjustment;

/**
 * Calls the TransactionMatcher method for each transaction type
 */
class MatchVisitor implements TransactionVisitor {
    /**
     * Supplied by the caller. Only index 0 is written, and it keeps its earlier value if no visit
     * method runs.
     */
    final boolean[] result;
    final TransactionMatcher matcher;

    MatchVisitor(final TransactionMatcher matcher, final boolean[] result) {
        this.matcher = matcher;
        this.result = result;
    }

    @Override
    public void visit(final Transaction t) {
        this.result[0] = this.matcher.accepts(t);
    }

    @Override
    public void visit(final Invoice t) {
        this.result[0] = this.matcher.accepts(t);
    }

    @Override
    public void visit(final YearEndAdjustment t) {
        this.result[0] = this.matcher.accepts(t);
    }

    @Override
    public void visit(final Payment t) {
        this.result[0] = this.matcher.accepts(t);
    }

    @Override
    public void visit(final Transfer2 t) {
        this.result[0] = this.matcher.accepts(t);
    }

    @Override
    public void visit(final Adjustment t) {
        this.result[0] = this.matcher.accepts(t);
    }

    @Override
    public void visit(final AllocationCredit t) {
        this.result[0] = this.matcher.accepts(t);
    }
}
