/*
 * Shows the document's comment in invoice rows; other row kinds use the unsupported defaults.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class CommentColumn extends ValueColumn {
   CommentColumn(ColumnType type) {
      super(type);
   }

   protected String getTransactionValue(InvoiceRow row) {
      return row.document.getComment();
   }
}
