/*
 * Action that narrows an account's transaction view to hide its opening run of reconciled
 * transactions. It sorts a copy of the ledger in the account's transaction order and keeps only
 * the transactions that involve the account. It then finds the first one that is not reconciled
 * and takes, as the start key, the key of the transaction two places before it. A RecordFilter
 * built from that key and a ReconciledPeriodFilter admits only later keys. The view then reapplies
 * its filter and keeps the current selection. The action is hidden when the view's filter has no
 * account.
 */
package com.meltalor.ui.action;

import com.meltalor.business.AllocationKey;
import com.meltalor.business.Transaction2;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.business.settings.TransactionOrder;
import com.meltalor.business.account.Account2;
import com.meltalor.filter.RecordFilter;
import com.meltalor.filter.ReportFilter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class HideReconciledPeriodAction extends Worker {

   final TransactionMover mover;

   HideReconciledPeriodAction(final TransactionMover mover, final String label, final boolean isTool) {
      super(label, isTool);
      this.mover = mover;
   }
   
   @Override
   public boolean isHidden() {
      // Also used as a guard in createCriteria, which falls back to RecordFilter.ALL when no
      // account is set.
      return !mover.view.getFilter().hasAccount();
   }

   @Override
   protected void performAction() {
      // The selection is read before the filter changes so that it can be passed to applyFilter.
      final Transaction2 selectedTran = mover.view.getSelectedTransaction();
      final ReportFilter f = mover.view.getFilter().withRecordFilter(createCriteria());
      mover.view.applyFilter(f, selectedTran);
   }

   private RecordFilter createCriteria() {
      if (!isHidden()) {
         final AccountSettings business = mover.view.getBusiness();
         final Account2 account = mover.view.getFilter().getAccount();
         final TransactionOrder order = business.getTransactionOrder();
         final Comparator originalOrder = order.getComparator(account);
         // The ledger's transactions are copied, so sorting and removing entries leave the
         // ledger's own collection alone.
         final LinkedList tranOrder = new LinkedList(business.getLedger().getTransactions());
         Collections.sort(tranOrder, originalOrder);
         final AllocationKey startKey = findStartKey(order, account, tranOrder);
         final ReconciledPeriodFilter f = new ReconciledPeriodFilter(this, null, order, account);
         return new RecordFilter(f, startKey, false);
      }
      return RecordFilter.ALL;
   }

   /**
    * Returns null when the start key would fall before the first transaction, and
    * ReconciledPeriodFilter treats a null key as matching everything.
    */
   private AllocationKey findStartKey(final TransactionOrder order, final Account2 account, final List tranOrder) {
      removeOtherAccounts(tranOrder, account);
      for (int i = 0; i < tranOrder.size(); i++) {
         if (!order.isReconciled(account, (Transaction2) tranOrder.get(i))) {
            return keyBefore(order, account, tranOrder, i);
         }
      }
      // Every transaction is reconciled: the list size is used as the index, as if the first
      // unreconciled one came just past the end.
      return keyBefore(order, account, tranOrder, tranOrder.size());
   }

   private void removeOtherAccounts(final List tranOrder, final Account2 account) {
      for (final Iterator i = tranOrder.iterator(); i.hasNext(); ) {
         final Transaction2 tran2 = (Transaction2) i.next();
         if (!tran2.involves(account)) {
            i.remove();
         }
      }
   }

   /**
    * Steps back two places from index i. If the first unreconciled transaction is at index 3, the
    * key at index 1 is returned, so index 2 onwards passes the filter; an i of 0 or 1 gives null.
    */
   private AllocationKey keyBefore(final TransactionOrder order, final Account2 account, final List tranOrder, final int i) {
      final int caption2 = i - 2;
      return caption2 < 0
            ? null
            : order.getKey(account, (Transaction2) tranOrder.get(caption2));
   }
}
