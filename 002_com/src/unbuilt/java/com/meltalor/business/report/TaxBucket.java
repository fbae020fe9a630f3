package com.meltalor.business.report;

import com.meltalor.business.AmountPair;
import com.meltalor.business.InvoiceTransaction;

import org.apache.commons.lang.Validate;

class TaxBucket extends BalanceTracker {

    public TaxBucket(InvoiceTransaction invoice, BalanceSource... fields) {
        // Tracking starts from the invoice's total amount.
        super(invoice, invoice.getTotalAmount(), fields);
    }


    @Override
    public void applyChange(AmountPair pay) {
        // Compares by identity, not equals. An allocation for any other invoice object is
        // rejected.
        Validate.isTrue(pay.target == source);
        super.applyChange(pay);
    }

}
