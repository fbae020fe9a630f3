package com.meltalor.business.report;

import com.meltalor.business.Allocation;
import com.meltalor.business.Invoice;
import com.meltalor.business.ledger.Amount;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * An instance of this class can be notified of allocations,
 * and can calculate VAT and CIS values.
 */
public abstract class TaxTotals {

    /**
     * Returns a fresh instance on every call. Buckets track net and VAT amounts.
     */
    public static TaxTotals forVat() {
        return new VatTotals();
    }

    /**
     * Scales balance by cis/labour to two decimal places. Example: balance 200, cis 30, labour 100
     * gives 60. A null balance gives null, and zero labour gives zero, which avoids dividing by
     * zero.
     */
    static Amount computeCisBalance(Amount balance, Amount cis, Amount labour) {
        if (balance == null) return null;
        if (labour.isZero()) return Amount.ZERO;

        BigDecimal cisPercent = cis.toBigDecimal(true);
        BigDecimal labourPercent = labour.toBigDecimal(true);
        return Amount.withValue(balance, balance.multiply(cisPercent).divide(labourPercent, 2));
    }

    public static TaxTotals forCis() {
        return new CisTotals();
    }


    TaxTotals() {
    }

    private Map buckets = new HashMap(); // K: Invoice V: TaxBucket

    /**
     * The getters read only this bucket, the one the latest accept call touched. Before the first
     * accept it is null, and they throw NullPointerException.
     */
    private TaxBucket current;


    /**
     * Record this allocation, presumed to be of a payment made towards an invoice.
     */
    public void accept(Allocation payment) {
        // One bucket per invoice, created on its first allocation and reused after that.
        current = (TaxBucket)buckets.get(payment.target);
        if (current == null) {
            current = createBucket(payment.target);
            buckets.put(payment.target, current);
        }
        current.applyChange(payment);
    }


    protected abstract TaxBucket createBucket(Invoice inv);


    /**
     * Return the total VAT.
     */
    public Amount vatAmount() {
        return current.getAmount(TaxAmountKind.VAT_AMOUNT);
    }


    /**
     * Return the total net value (excluding VAT).
     */
    public Amount exVatAmount() {
        return current.getAmount(TaxAmountKind.EX_VAT_AMOUNT);
    }


    /**
     * Return the total CIS deducted.
     */
    public Amount cisAmount() {
        return current.getAmount(TaxAmountKind.CIS_AMOUNT);
    }


    /**
     * Return the total value on which CIS is calculated.
     */
    public Amount cisBasis() {
        return current.getAmount(TaxAmountKind.CIS_BASIS);
    }


    public Amount cisLabour() {
        return current.getAmount(TaxAmountKind.CIS_LABOUR);
    }

}
