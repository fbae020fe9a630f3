/*
 * Accepts every document directly, without visiting it to check its type.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;

final class AllTransactionsFilter extends TransactionFilter {
    
    AllTransactionsFilter(String label) {
        super(label);
    }

    @Override
    public boolean matches(final Document t) {
        return true;
    }
}
