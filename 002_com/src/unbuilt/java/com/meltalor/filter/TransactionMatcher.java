/*
 * Base for matching by transaction type. accepts(Transaction2) routes through a MatchVisitor, so
 * the transaction's own class picks which protected overload answers. Every overload here returns
 * false, so a subclass accepts exactly the kinds it overrides.
 */
package com.meltalor.filter;

import com.meltalor.business.Adjustment;
import com.meltalor.business.AllocationCredit;
import com.meltalor.business.Invoice;
import com.meltalor.business.Payment;
import com.meltalor.business.Transaction;
import com.meltalor.business.Transaction2;
import com.meltalor.business.Transfer2;
import com.meltalor.business.YearEndAdjustment;

/**
 * Base class for querying transaction types
 */
public class TransactionMatcher {
    public boolean accepts(final Transaction2 t) {
        // The one-element array carries the answer out of the visitor, and it stays false if
        // accept never calls visit.
        final boolean[] result = new boolean[] { false };
        t.accept(new MatchVisitor(this, result));
        return result[0];
    }

    protected boolean accepts(final YearEndAdjustment t) {
        return false;
    }

    protected boolean accepts(final Adjustment t) {
        return false;
    }

    protected boolean accepts(final Transfer2 t) {
        return false;
    }

    protected boolean accepts(final Transaction t) {
        return false;
    }

    protected boolean accepts(final Invoice t) {
        return false;
    }

    protected boolean accepts(final Payment t) {
        return false;
    }

    protected boolean accepts(final AllocationCredit t) {
        return false;
    }
}
