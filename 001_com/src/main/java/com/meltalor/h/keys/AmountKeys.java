/*
 * Column type for Amount values, right-aligned in its column.
 */
package com.meltalor.h.keys;

import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;

/**
 * Amounts sort by value; an empty cell sorts as zero.
 */
final class AmountKeys extends ColumnType {

    @Override
    protected java.lang.Comparable comparisonKey(java.lang.Comparable value) {
        // Mapping null to Amount.ZERO makes an empty cell and a zero amount compare equal.
        return value == null ? Amount.ZERO : value;
    }

    @Override
    protected String displayText(java.lang.Comparable value) {
        // A non-null value must be an Amount, or the cast throws.
        return value == null ? "" : Formats.formatAmount((Amount) value, false);
    }

    @Override
    public boolean isRightAligned() {
        return true;
    }
}
