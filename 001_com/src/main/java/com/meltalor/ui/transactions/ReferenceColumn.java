/*
 * Shows the document's second description, used as the customer or supplier reference, in invoice
 * rows.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class ReferenceColumn extends ValueColumn {
   ReferenceColumn(ColumnType type) {
      super(type);
   }

   protected String getTransactionValue(InvoiceRow row) {
      return row.document.getDescription2();
   }
}
