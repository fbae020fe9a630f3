/*
 * Transaction filter that accepts invoice transactions and transfer entries only when they are
 * marked deleted; other document kinds get whatever TransactionFilter's base methods return.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.TransferEntry;

final class DeletedFilter extends TransactionFilter {

   DeletedFilter(String label) {
      super(label);
   }

   @Override
   public boolean matchInvoiceTransaction(InvoiceTransaction t) {
      return t.isDeleted();
   }

   @Override
   protected boolean matchTransfer(TransferEntry e) {
      return e.isDeleted();
   }
}
