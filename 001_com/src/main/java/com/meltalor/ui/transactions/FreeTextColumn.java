/*
 * Shows the document's free text field in invoice rows as a text cell.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class FreeTextColumn extends ValueColumn {
   FreeTextColumn(ColumnType type) {
      super(type);
   }

   protected String getTransactionValue(InvoiceRow row) {
      return row.document.getFreeText();
   }
}
