/*
 * Transaction filter that accepts transfer entries marked deleted, while other kinds keep
 * TransactionFilter's base behaviour.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.TransferEntry;

final class DeletedTransferFilter extends TransactionFilter {

   DeletedTransferFilter(String label) {
      super(label);
   }

   @Override
   public boolean matchTransfer(TransferEntry t) {
      return t.isDeleted();
   }
}
