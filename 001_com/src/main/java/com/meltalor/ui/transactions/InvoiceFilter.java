package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;

/**
 * Keeps invoice transactions that have not been deleted.
 */
final class InvoiceFilter extends TransactionFilter {
   InvoiceFilter(String label) {
      super(label);
   }

   @Override
   protected boolean matchInvoiceTransaction(InvoiceTransaction t) {
      return ! t.isDeleted();
   }
}
