/*
 * Pairs a contact column with a direction and builds the comparator of ContactListItems from them
 * once, at construction.
 */
package com.meltalor.ui;

import java.util.Comparator;

/**
 * The column a contact list is sorted by and its direction. Equal values keep name order.
 */
final class SortState {
    final ContactColumn column;
    final boolean ascending;
    final Comparator comparator;

    SortState(final ContactColumn column, final boolean ascending) {
        this.column = column;
        this.ascending = ascending;
        this.comparator = new Comparator() {
            public int compare(Object a, Object b) {
                ContactListItem first = (ContactListItem) a;
                ContactListItem second = (ContactListItem) b;
                // Compares the column's sort values; a tie falls back to comparing names.
                int result = column.sortValue(first).compareTo(column.sortValue(second));
                if (result == 0) {
                    result = ContactColumn.NAME.sortValue(first).compareTo(ContactColumn.NAME.sortValue(second));
                }
                // Negating the whole result also reverses the name tie-break. Descending, two
                // items of equal value named Ann and Bob come out as Bob, then Ann.
                return ascending ? result : -result;
            }
        };
    }
}
