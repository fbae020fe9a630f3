/*
 * Shows the invoice's tax total as an amount cell, read only from invoice rows.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class VatAmountColumn extends ValueColumn {
   VatAmountColumn(ColumnType type) {
      super(type);
   }

   protected com.meltalor.business.accounts.Amount getTransactionValue(InvoiceRow row) {
      return row.document.getTaxTotal();
   }
}
