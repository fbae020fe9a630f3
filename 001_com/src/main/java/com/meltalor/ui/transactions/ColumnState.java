/*
 * Holds the sort column and direction. The comparator is fetched once, at construction, by passing
 * the inverse of ascending to the column's getComparator.
 */
package com.meltalor.ui.transactions;

import java.util.Comparator;

import org.apache.commons.lang.Validate;

/**
 * The column a list is sorted by, the direction, and the comparator for that order.
 */
class ColumnState {
   final Column column;
   final boolean ascending;
   final Comparator comparator;

   ColumnState(Column column, boolean ascending) {
      Validate.notNull(column);
      this.column = column;
      this.ascending = ascending;
      this.comparator = column.getComparator(!ascending);
   }
}
