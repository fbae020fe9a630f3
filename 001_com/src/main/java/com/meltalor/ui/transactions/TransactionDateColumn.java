/*
 * Shows the document date as a date cell on every row that is not a header row.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class TransactionDateColumn extends ValueColumn {
   TransactionDateColumn(ColumnType type) {
      super(type);
   }

   protected app.date.SimpleDate getRowValue(TransactionView view) {
      return view.context.getDate();
   }
}
