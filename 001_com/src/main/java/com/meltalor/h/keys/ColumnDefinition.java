/*
 * Immutable description of one list column that hands cell text and alignment to its
 * SortableValue; the alignment is read once, at construction.
 */
package com.meltalor.h.keys;

import org.apache.commons.lang.Validate;

/**
 * One column a list can show: its title, its default width and how its cells are read.
 */
public class ColumnDefinition {
    public final String name;
    /**
     * The same as name; the title shown in the header.
     */
    public final String label;
    public final int width;
    public final boolean rightAligned;
    protected final SortableValue valueColumn;

    public ColumnDefinition(String name, int width, SortableValue valueColumn) {
        // Both checks throw IllegalArgumentException on null, so render and the alignment lookup
        // never meet a null value column.
        Validate.notNull(name);
        Validate.notNull(valueColumn);
        this.name = name;
        this.label = name;
        this.width = width;
        this.valueColumn = valueColumn;
        this.rightAligned = valueColumn.isRightAligned();
    }

    public String getLabel() {
        return label;
    }

    /**
     * The cell text of this column for a row.
     */
    public String render(Object row) {
        // getDisplayText formats through the value column's type and shows a null value as empty
        // text.
        return valueColumn.getDisplayText(row);
    }
}
