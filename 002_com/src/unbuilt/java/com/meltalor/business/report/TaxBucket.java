/*
 * Per-invoice balance tracker whose starting value is the invoice's total amount.
 */
package com.meltalor.business.report;

import com.meltalor.business.Allocation;
import com.meltalor.business.Invoice;

import org.apache.commons.lang.Validate;

class TaxBucket extends BalanceTracker {

    public TaxBucket(Invoice invoice, BalanceSource... fields) {
        super(invoice, invoice.getTotalAmount(), fields);
    }


    @Override
    public void applyChange(Allocation pay) {
        // An allocation whose target is not this exact invoice object fails validation instead of
        // being applied.
        Validate.isTrue(pay.target == source);
        super.applyChange(pay);
    }

}
