/*
 * Shows the document description as the ID for all but header rows, and sorts through IdSortKey
 * instead of the default key.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class IdColumn extends ValueColumn {
   IdColumn(ColumnType type) {
      super(type);
   }

   protected String getRowValue(TransactionView line) {
      return line.context.getDescription();
   }

   public com.meltalor.business.sorting.SortKeyProvider createSortKey() {
      return new IdSortKey(this);
   }
}
