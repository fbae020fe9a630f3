/*
 * Column type for SimpleDate values, left-aligned through the inherited default.
 */
package com.meltalor.h.keys;

import app.date.SimpleDate;
import com.meltalor.ui.Formats;

/**
 * Dates sort in date order; an empty cell sorts before every date.
 */
final class DateKeys extends ColumnType {

    @Override
    protected java.lang.Comparable comparisonKey(java.lang.Comparable value) {
        // With MIN_DATE as the key, an empty cell compares equal to a cell holding MIN_DATE
        // itself.
        return value == null ? SimpleDate.MIN_DATE : value;
    }

    @Override
    protected String displayText(java.lang.Comparable value) {
        return Formats.formatDateOrEmpty((SimpleDate) value);
    }
}
