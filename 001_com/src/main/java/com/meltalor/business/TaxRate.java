/*
 * Immutable tax rate kept as a fraction from -4 to 4, excluding -1. Tax is worked out either on a
 * net amount or backed out of a gross one. Equality is by numeric value regardless of scale, and
 * the hash is built to agree with that.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Amount;

import java.math.BigDecimal;

/**
    Immutable tax rate, held as a fraction (0.2 for 20%).
    Used to calculate tax on amounts.
*/

public class TaxRate implements Comparable
{
    BigDecimal value;

    public static final BigDecimal MAX_RATE = new BigDecimal("4.0");
    public static final BigDecimal MIN_RATE = new BigDecimal("-4.0");
    public static final BigDecimal INVALID_RATE = new BigDecimal("-1.0");
    public static final TaxRate ZERO = new TaxRate(new BigDecimal("0"));
    private static final BigDecimal THOUSAND = new BigDecimal("1000");

    public TaxRate(String valueString)
    {
        this(new BigDecimal(valueString));
    }
    
    public TaxRate(BigDecimal value)
    {
        if (!isValidRate(value)) throw new IllegalArgumentException("Invalid rate: " + value);
        this.value = value;
    }

    public BigDecimal getValue()
    {
        return value;
    }

    public Amount taxOnNet(Amount income)
    {
        int scale = income.getValue().scale();
        // The result keeps the amount's scale but never fewer than two places. Example: 0.175
        // times 1.15 is 0.20125, rounded half up to 0.20.
        if (scale < 2) scale = 2;
        BigDecimal rate = getValue();
        BigDecimal netValue = income.getValue();
        BigDecimal taxValue = rate.multiply(netValue);
        taxValue = taxValue.setScale(scale, BigDecimal.ROUND_HALF_UP);    // round to nearest
        Amount rval = new Amount(taxValue, income.isSigned());
        return rval;
    }

    public BigDecimal taxOnNetAmount(BigDecimal netValue) {
        // Wraps the value as a signed Amount and returns the tax as a plain value.
        final Amount netAmount = new Amount(netValue, true);
        return taxOnNet(netAmount).getValue(true);
    }
    
    public Amount taxFromGross(Amount saleAmount)
    {
        // preserve scale
        BigDecimal rate = getValue().add(new BigDecimal("1"));
        BigDecimal grossValue = saleAmount.getValue();
        int scale = grossValue.scale();
        if (scale < 2) scale = 2;
        // Net is the gross divided by one plus the rate, at the gross's scale with at least two
        // places, and the tax is what remains. Example: gross 12.00 at rate 0.2 gives net 10.00
        // and tax 2.00.
        BigDecimal netValue = grossValue.divide(rate, scale, BigDecimal.ROUND_HALF_UP);
        return saleAmount.subtract(new Amount(netValue, saleAmount.isSigned()));
    }

    public Amount taxFor(Amount amount, boolean taxInclusive)
    {
        return taxInclusive ? taxFromGross(amount) : taxOnNet(amount);
    }

    @Override
    public String toString()
    {
        // Example: 0.2 prints as "[tax rate 20.0%]".
        return "[tax rate " + value.multiply(new BigDecimal(100)) + "%]";
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof TaxRate
            && ((TaxRate) other).value.compareTo(this.value) == 0;
    }

    @Override
    public int hashCode()
    {
        // Scaling by 1000 before dropping the fraction makes 0.2 and 0.200 both hash to 200, which
        // matches equals, since equals ignores scale.
        return value.multiply(THOUSAND).toBigInteger().hashCode();
    }

    public static boolean isValidRate(BigDecimal rate)
    {
        if (rate.compareTo(MIN_RATE) < 0 || rate.compareTo(MAX_RATE) > 0) return false;
        // -1 is refused because taxFromGross would then divide by zero.
        if (rate.compareTo(INVALID_RATE) == 0) return false;
        return true;
    }

    public boolean isZero() {
        return equals(ZERO);
    }

    public int compareRate(TaxRate rhs) {
        return value.compareTo(rhs.value);
    }

    public static TaxRate zero() {
        return ZERO;
    }

    @Override
    public int compareTo(Object o) {
        return compareRate( (TaxRate)o);
    }

    public Amount applyTo(Amount income) {
        return taxOnNet(income);
    }

    public BigDecimal toDecimal() {
        return getValue();
    }
}
