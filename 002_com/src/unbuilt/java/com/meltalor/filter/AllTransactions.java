package com.meltalor.filter;

import com.meltalor.business.Document;

final class AllTransactions extends TransactionFilterType {
    AllTransactions(final String label) {
        super(label);
    }

    /**
     * Bypasses the visitor, so every transaction is accepted whatever its type.
     */
    @Override
    public boolean accepts(final Document t) {
        return true;
    }
}
