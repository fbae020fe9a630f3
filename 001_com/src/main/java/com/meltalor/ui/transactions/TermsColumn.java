/*
 * Shows the description of the invoice's payment terms, falling back to an empty string when no
 * terms are set.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class TermsColumn extends ValueColumn {
   TermsColumn(ColumnType type) {
      super(type);
   }

   protected String getTransactionValue(InvoiceRow row) {
      com.meltalor.business.PaymentTerms terms = row.document.getPaymentTerms();
      return (terms == null) ? "" : terms.getDescription();
   }
}
