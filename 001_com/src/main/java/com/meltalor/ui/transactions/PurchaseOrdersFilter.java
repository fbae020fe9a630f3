/*
 * Overrides only matchTransfer, keeping the transfers whose isPurchase is true; the other match
 * hooks are TransactionFilter's.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.TransferEntry;

/**
 * Keeps purchase orders: the purchase side of quotes and orders.
 */
final class PurchaseOrdersFilter extends TransactionFilter {
   PurchaseOrdersFilter(String label) {
      super(label);
   }

   @Override
   protected boolean matchTransfer(TransferEntry e) {
      return e.isPurchase();
   }
}
