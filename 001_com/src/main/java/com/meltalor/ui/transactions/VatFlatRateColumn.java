/*
 * Shows the flat VAT rate from the invoice's VAT details as a rate-typed cell.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class VatFlatRateColumn extends ValueColumn {
   VatFlatRateColumn(ColumnType type) {
      super(type);
   }

   protected com.meltalor.business.TaxRate getTransactionValue(InvoiceRow row) {
      return row.document.getVatDetails().flatRate;
   }
}
