/*
 * Strategy for one kind of column value, with four shared instances. SortableValue hands every
 * value, null included, to comparisonKey, but only non-null values to displayText.
 */
package com.meltalor.h.keys;

/**
 * How the values of one kind of column are shown and sorted.
 */
public abstract class ColumnType {
    public static final ColumnType TEXT = new PlainStringKeys();
    public static final ColumnType DATE = new DateKeys();
    public static final ColumnType AMOUNT = new AmountKeys();
    public static final ColumnType RATE = new TaxRateKeys();

    /**
     * The value the column sorts by.
     */
    protected abstract java.lang.Comparable comparisonKey(java.lang.Comparable value);

    /**
     * SortableValue calls this only with non-null values.
     */
    protected abstract String displayText(java.lang.Comparable value);

    /**
     * Numbers are right-aligned in their column.
     */
    public boolean isRightAligned() {
        return false;
    }
}
