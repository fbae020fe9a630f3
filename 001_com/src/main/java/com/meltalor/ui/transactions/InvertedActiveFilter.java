/*
 * Transaction filter that accepts invoice transactions and transfer entries only when they are not
 * deleted, the opposite of DeletedFilter for those two kinds.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.TransferEntry;

final class InvertedActiveFilter extends TransactionFilter {

   InvertedActiveFilter(String label) {
      super(label);
   }

   @Override
   public boolean matchInvoiceTransaction(InvoiceTransaction t) {
      return ! t.isDeleted();
   }

   @Override
   protected boolean matchTransfer(TransferEntry e) {
      return ! e.isDeleted();
   }
}
