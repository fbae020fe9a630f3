/*
 * Saves a new item order for an account through the sorting facade. The old account and items go
 * to the superclass, and the new ones are kept for performSave.
 */
package com.meltalor.ui.transactions;

import java.util.List;

class ApplyChangeTask extends DeletedRecordCheck {
   final com.meltalor.business.history.SortingFacade processor;
   final com.meltalor.business.accounts.Account2 newAccount;
   final List newItems;
   final BalanceList owner;

   ApplyChangeTask(BalanceList owner, com.meltalor.business.accounts.Account2 oldAccount, List oldItems, com.meltalor.business.history.SortingFacade processor, com.meltalor.business.accounts.Account2 newAccount, List newItems) {
      super(owner, oldAccount, oldItems);
      this.owner = owner;
      this.processor = processor;
      this.newAccount = newAccount;
      this.newItems = newItems;
   }

   /**
    * Returns null because applying the sorting produces no value to hand back.
    */
   protected Object performSave() {
      processor.applySorting(newAccount, newItems);
      return null;
   }
}
