/*
 * Filter type that matches a document when it has an entry posted to the given account; matches
 * casts the value to Account2, so a value of another type throws ClassCastException.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.business.accounts.Account2;

final class AccountFilterType extends FilterType {

   AccountFilterType(String label) {
      super(label);
   }

   public boolean matchesAccount(Document trans, Account2 account) {
      return trans.hasEntryFor(account);
   }

   @Override
   public boolean matches(Document trans, Object value) {
      return matchesAccount(trans, (Account2) value);
   }
}
