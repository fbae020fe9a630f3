/*
 * Sort order for one field. The comparator for the chosen direction is fetched from the field once
 * and stored.
 */
package com.meltalor.filter;

import java.util.Comparator;

public class SortSpec {

    public final Comparator comparator;
    public final Field field;
    public final boolean ascending;

    SortSpec(final Field field, final boolean ascending) {
        this.field = field;
        this.ascending = ascending;
        this.comparator = field.getComparator(ascending);
    }

}
