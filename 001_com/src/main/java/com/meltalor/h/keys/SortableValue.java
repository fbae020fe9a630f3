/*
 * Links a row-reading subclass to a ColumnType. getValue extracts the raw value, and the type
 * turns it into a sort key or cell text. The instance itself is the sort key provider handed to
 * sorting, so subclasses implement only getValue and may override formatValue.
 */
package com.meltalor.h.keys;

import com.meltalor.business.sorting.SortKeyProvider;

/**
 * Reads one column's value from a row, and sorts and shows it the way its column type does.
 */
public abstract class SortableValue implements SortKeyProvider {
    protected final ColumnType type;

    public SortableValue(ColumnType type) {
        this.type = type;
    }

    protected abstract java.lang.Comparable getValue(Object row);

    /**
     * Sorts rows by this column.
     */
    public SortKeyProvider getSortKey() {
        return this;
    }

    @Override
    public java.lang.Comparable getSortFieldValue(Object row) {
        // Null also goes through comparisonKey, so each type decides where empty cells sort.
        return type.comparisonKey(getValue(row));
    }

    public String getDisplayText(Object row) {
        // Goes through formatValue so that an override also changes the text the column renders.
        return formatValue(row);
    }

    /**
     * The cell text; subclasses that show some rows differently override this.
     */
    public String formatValue(Object row) {
        java.lang.Comparable value = getValue(row);
        // An empty cell shows as empty text, whatever the column type.
        return value == null ? "" : type.displayText(value);
    }

    public boolean isRightAligned() {
        return type.isRightAligned();
    }
}
