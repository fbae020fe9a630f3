/*
 * Amount column showing each row's account balance, looked up in the row's own ledger on every
 * call.
 */
package com.meltalor.ui;

import com.meltalor.business.account.Amount;

final class BalanceColumn extends AmountColumn {

   @Override
   protected Amount getAmount(final AccountRow row) {
      return row.ledger.getAccountBalance(row.account).getAmount();
   }
}
