/*
 * Shows the CIS deduction of invoice rows, with zero for any document that is not an
 * InvoiceTransaction.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class CisDeductionColumn extends ValueColumn {
   CisDeductionColumn(ColumnType type) {
      super(type);
   }

   protected com.meltalor.business.accounts.Amount getTransactionValue(InvoiceRow row) {
      // Starting at ZERO means other document kinds yield an amount rather than null.
      com.meltalor.business.accounts.Amount deduction = com.meltalor.business.accounts.Amount.ZERO;
      if (row.document instanceof com.meltalor.business.InvoiceTransaction) {
         deduction = ((com.meltalor.business.InvoiceTransaction)row.document).getCisDeduction();
      }
      return deduction;
   }
}
