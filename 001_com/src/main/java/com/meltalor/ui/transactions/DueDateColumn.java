/*
 * Shows the invoice's due date as a date-typed cell, read only for invoice rows.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class DueDateColumn extends ValueColumn {
   DueDateColumn(ColumnType type) {
      super(type);
   }

   protected app.date.SimpleDate getTransactionValue(InvoiceRow row) {
      return row.document.getDueDate();
   }
}
