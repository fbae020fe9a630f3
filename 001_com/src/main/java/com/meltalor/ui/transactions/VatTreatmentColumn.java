/*
 * Shows the description of the invoice's VAT details, its VAT treatment, as text.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class VatTreatmentColumn extends ValueColumn {
   VatTreatmentColumn(ColumnType type) {
      super(type);
   }

   protected String getTransactionValue(InvoiceRow row) {
      return row.document.getVatDetails().getDescription();
   }
}
