/*
 * Filter type that matches journal transactions by id, with a fresh TransactionIdMatcher built for
 * each test.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;

final class TransactionIdFilterType extends FilterType {

   TransactionIdFilterType(String label) {
      super(label);
   }

   public boolean matchesTransactionId(Document trans, String transactionId) {
      return new TransactionIdMatcher(this, transactionId).matches(trans);
   }

   @Override
   public boolean matches(Document trans, Object value) {
      String id = (String) value;
      return matchesTransactionId(trans, id);
   }
}
