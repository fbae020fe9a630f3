package com.meltalor.ui.transactions;

import com.meltalor.business.TransferEntry;

/**
 * Keeps purchase orders that have not been deleted.
 */
final class PurchaseOrdersFilter extends TransactionFilter {
   PurchaseOrdersFilter(String label) {
      super(label);
   }

   @Override
   protected boolean matchTransfer(TransferEntry e) {
      return ! e.isDeleted() && e.isPurchase();
   }
}
