/*
 * Filter type that keeps transactions whose allocation key, in the account's transaction order,
 * sorts strictly after a given key; a null key keeps everything. HideReconciledPeriodAction
 * supplies the order and the account, and the key arrives as the filter's value object.
 */
package com.meltalor.ui.action;

import com.meltalor.business.AllocationKey;
import com.meltalor.business.Transaction2;
import com.meltalor.business.settings.TransactionOrder;
import com.meltalor.business.account.Account2;
import com.meltalor.filter.FilterType;

class ReconciledPeriodFilter extends FilterType {

   final TransactionOrder order;
   final Account2 account;
   final HideReconciledPeriodAction hide;

   ReconciledPeriodFilter(final HideReconciledPeriodAction hide, final String description, final TransactionOrder order, final Account2 account) {
      super(description);
      this.hide = hide;
      this.order = order;
      this.account = account;
   }

   public boolean matchesKey(final Transaction2 tran2, final AllocationKey key) {
      if (key == null) {
         return true;
      }
      // Strictly greater, so a transaction whose key equals the start key is hidden as well.
      return order.getKey(account, tran2).compareTo(key) > 0;
   }

   @Override
   public boolean matches(final Transaction2 transaction2, final Object object) {
      // The value object must be an AllocationKey or null, or the cast fails.
      return matchesKey(transaction2, (AllocationKey) object);
   }
}
