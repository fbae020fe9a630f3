/*
 * Accepts only invoice transactions that are both purchases and credit notes; every other document
 * type gets the base matcher's false.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;

final class CreditNoteFilter extends TransactionFilter {
    
    CreditNoteFilter(String label) {
        super(label);
    }

    @Override
    protected boolean matchInvoiceTransaction(final InvoiceTransaction t) {
        return t.isPurchase() && t.isCreditNote(); 
    }
}
