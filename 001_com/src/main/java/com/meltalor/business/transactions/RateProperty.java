/*
 * Format key for rate values: it wraps a BigDecimal in a TaxRate and lets the Formatter render it
 * as a tax rate.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.TaxRate;
import com.meltalor.business.history.Formatter;
import com.meltalor.business.history.FormatKey;

import java.math.BigDecimal;

final class RateProperty extends FormatKey {

    RateProperty(String str, boolean columnNum) {
        super(str, columnNum);
    }

    public String formatRate(Formatter formatter, BigDecimal bigDecimal) {
        TaxRate rate = new TaxRate(bigDecimal);
        return formatter.formatTaxRate(rate);
    }

    @Override
    public String format(Formatter formatter, Object obj) {
        // The value must be a BigDecimal; any other type fails the cast with ClassCastException.
        return formatRate(formatter, (BigDecimal) obj);
    }
}
