/*
 * Accepts only invoices that are both credit notes and purchases. Every other transaction kind is
 * rejected by the base class.
 */
package com.meltalor.filter;

import com.meltalor.business.Invoice;

final class CreditNotesFilter extends TransactionFilterType {
    CreditNotesFilter(final String label) {
        super(label);
    }

    @Override
    public boolean accepts(final Invoice invoice) {
        return invoice.isCreditNote() && invoice.isPurchase();
    }
}
