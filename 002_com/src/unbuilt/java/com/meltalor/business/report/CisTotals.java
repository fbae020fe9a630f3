/*
 * TaxTotals variant whose per-invoice buckets track the CIS amount, the CIS basis and the labour
 * amount.
 */
package com.meltalor.business.report;

import com.meltalor.business.Invoice;

final class CisTotals extends TaxTotals {

    @Override
    protected TaxBucket createBucket(Invoice inv) {
        return new TaxBucket(inv, new TaxAmountKind[] {
                TaxAmountKind.CIS_AMOUNT,
                TaxAmountKind.CIS_BASIS,
                TaxAmountKind.CIS_LABOUR
            });
    }

}
