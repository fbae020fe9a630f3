/*
 * Shows the document's notes in invoice rows as a text cell.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class NotesColumn extends ValueColumn {
   NotesColumn(ColumnType type) {
      super(type);
   }

   protected String getTransactionValue(InvoiceRow row) {
      return row.document.getNotes();
   }
}
