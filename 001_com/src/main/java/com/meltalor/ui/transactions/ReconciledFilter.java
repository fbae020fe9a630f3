/*
 * Transaction filter that accepts transactions that are money out and invoices that are not
 * settled.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Invoice;
import com.meltalor.business.Transaction;

final class ReconciledFilter extends TransactionFilter {

   ReconciledFilter(String label) {
      super(label);
   }

   @Override
   protected boolean matchTransaction(Transaction t) {
      return t.isMoneyOut();
   }

   @Override
   protected boolean matchInvoice(Invoice i) {
      return ! i.isSettled();
   }
}
