/*
 * Supplies the same negated amount for any invoice, so AmountTracker in VatReturnReport can treat
 * an adjustment as a balance to share out.
 */
package com.meltalor.business.report;

import com.meltalor.business.Invoice;
import com.meltalor.business.accounts.Amount;

class ReportBalanceProvider implements AmountExtractor
{

    final Amount balance;
    final VatReturnReport report;

    ReportBalanceProvider(VatReturnReport report, Amount balance)
    {
        this.report = report;
        this.balance = balance;
    }

    /**
     * The invoice argument is ignored; every call returns the negation of the stored balance.
     */
    public Amount balanceFor(Invoice invoice)
    {
        return this.balance.negated();
    }
    
    @Override
    public Amount extract(Object obj) {
        return balanceFor((Invoice) obj);
    }

}
