/*
 * TaxTotals variant whose per-invoice buckets track the net amount excluding VAT and the VAT
 * amount.
 */
package com.meltalor.business.report;

import com.meltalor.business.Invoice;

final class VatTotals extends TaxTotals {

    @Override
    protected TaxBucket createBucket(Invoice inv) {
        return new TaxBucket(inv, new TaxAmountKind[] {
                TaxAmountKind.EX_VAT_AMOUNT,
                TaxAmountKind.VAT_AMOUNT
        });
    }

}
