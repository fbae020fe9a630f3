/*
 * Filter type that matches documents containing a given amount, and turns typed text into a
 * canonical amount string through Formats.normalizeAmount.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;

final class AmountFilterType extends FilterType {

   AmountFilterType(String label) {
      super(label);
   }

   public boolean matchesAmount(Document trans, Amount amount) {
      // A null amount matches nothing and never reaches containsAmount.
      if (amount == null) {
         return false;
      }
      return trans.containsAmount(amount);
   }

   @Override
   public String normalize(String text) {
      // Leading and trailing spaces are dropped before normalizing; null text throws
      // NullPointerException.
      return Formats.normalizeAmount(text.trim());
   }

   @Override
   public boolean matches(Document trans, Object value) {
      Amount amount = (Amount) value;
      return matchesAmount(trans, amount);
   }
}
