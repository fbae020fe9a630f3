/*
 * Column type for TaxRate values: display uses Formats.formatRate, and the sort key replaces a
 * null rate with a TaxRate at MIN_RATE so that missing rates sort with the minimum.
 */
package com.meltalor.h.keys;

import com.meltalor.business.TaxRate;
import com.meltalor.ui.Formats;

final class TaxRateKeys extends ColumnType {

    protected String formatRate(TaxRate val) {
        return Formats.formatRate(val);
    }

    protected TaxRate nonNullRate(TaxRate val) {
        // The null replacement applies only to the sort key; displayText passes the value to
        // formatRate as it stands.
        return val == null? new TaxRate(TaxRate.MIN_RATE) : val;
    }

    @Override
    protected java.lang.Comparable comparisonKey(java.lang.Comparable val) {
        return nonNullRate((TaxRate) val);
    }

    @Override
    protected String displayText(java.lang.Comparable rate) {
        return formatRate((TaxRate) rate);
    }
}
