/*
 * Transaction filter that accepts transfer entries that are not deleted, the opposite of
 * DeletedTransferFilter for that kind.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.TransferEntry;

final class InvertedDeletedFilter extends TransactionFilter {

   InvertedDeletedFilter(String label) {
      super(label);
   }

   @Override
   public boolean matchTransfer(TransferEntry e) {
      return ! e.isDeleted();
   }
}
