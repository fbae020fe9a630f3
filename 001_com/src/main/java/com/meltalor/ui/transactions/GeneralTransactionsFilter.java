/*
 * Overrides only matchJournalTransaction, answering true for every journal transaction; the other
 * match hooks are TransactionFilter's.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.JournalTransaction;

/**
 * Keeps general (journal) transactions.
 */
final class GeneralTransactionsFilter extends TransactionFilter {
   GeneralTransactionsFilter(String label) {
      super(label);
   }

   @Override
   protected boolean matchJournalTransaction(JournalTransaction t) {
      return true;
   }
}
