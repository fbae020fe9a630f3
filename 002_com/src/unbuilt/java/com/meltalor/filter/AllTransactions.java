/*
 * Transaction type that accepts every transaction by overriding the public check, so the per-type
 * visitor is never consulted.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction2;

final class AllTransactions extends TransactionFilterType {
    AllTransactions(final String label) {
        super(label);
    }

    @Override
    public boolean accepts(final Transaction2 t) {
        return true;
    }
}
