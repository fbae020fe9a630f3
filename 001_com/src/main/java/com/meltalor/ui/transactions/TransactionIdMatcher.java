/*
 * Matcher in which journal transactions match when their description equals the id exactly; other
 * kinds keep the base matcher's behaviour.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.JournalTransaction;

class TransactionIdMatcher extends TransactionTypeMatcher {
   final String transactionId;
   final TransactionIdFilterType outer;

   TransactionIdMatcher(TransactionIdFilterType outer, String id) {
      this.outer = outer;
      this.transactionId = id;
   }

   @Override
   protected boolean matchJournalTransaction(JournalTransaction t) {
      return this.transactionId.equals(t.getDescription());
   }
}
