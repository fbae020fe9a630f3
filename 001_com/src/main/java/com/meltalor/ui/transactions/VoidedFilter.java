/*
 * Transaction filter that accepts invoice transactions that are voided but not deleted.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;

final class VoidedFilter extends TransactionFilter {

   VoidedFilter(String label) {
      super(label);
   }

   @Override
   public boolean matchInvoiceTransaction(InvoiceTransaction t) {
      return ! t.isDeleted() && t.isVoided();
   }
}
