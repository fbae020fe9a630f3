package com.meltalor.ui.transactions;

import java.util.List;

class ApplyChangeTask extends DeletedRecordCheck {
   final com.meltalor.business.history.SortingFacade processor;
   final com.meltalor.business.accounts.Account2 newState;
   final List newItems;
   final BalanceList owner;

   /**
    * The old account and items go to DeletedRecordCheck; the new ones are kept for execute.
    */
   ApplyChangeTask(BalanceList owner, com.meltalor.business.accounts.Account2 currState, List oldItems, com.meltalor.business.history.SortingFacade processor, com.meltalor.business.accounts.Account2 newState, List newItems) {
      super(owner, currState, oldItems);
      this.owner = owner;
      this.processor = processor;
      this.newState = newState;
      this.newItems = newItems;
   }

   /**
    * Applies the new account and items through the processor. The result is always null.
    */
   protected Object performSave() {
      processor.applySorting(newState, newItems);
      return null;
   }
}
