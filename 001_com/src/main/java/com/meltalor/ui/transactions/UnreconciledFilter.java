/*
 * Transaction filter that accepts transactions that are not money out and invoices that are
 * settled, the opposite of ReconciledFilter for those two kinds.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Invoice;
import com.meltalor.business.Transaction;

final class UnreconciledFilter extends TransactionFilter {

   UnreconciledFilter(String label) {
      super(label);
   }

   @Override
   protected boolean matchTransaction(Transaction t) {
      return ! t.isMoneyOut();
   }

   @Override
   protected boolean matchInvoice(Invoice i) {
      return i.isSettled();
   }
}
