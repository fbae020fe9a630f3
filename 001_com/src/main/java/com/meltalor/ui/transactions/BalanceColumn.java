/*
 * Shows the running account balance on line rows, negating it for accounts that are not
 * debit-normal so their normal balance reads positive.
 */
package com.meltalor.ui.transactions;

import com.meltalor.h.keys.ColumnType;

final class BalanceColumn extends ValueColumn{
   BalanceColumn(ColumnType type) {
      super(type);
   }

   protected com.meltalor.business.accounts.Amount getLineValue(TransactionRow2 view) {
      com.meltalor.business.accounts.Amount value = view.accountBalance;
      // A null balance is returned as is, without negation.
      if ((value != null) && (!view.account.getAccount().isDebitNormal())) {
         value = value.negate();
      }
      return value;
   }
   
}
