/*
 * Save callback that passes the saved contact, with two null arguments, to the business
 * onContactChanged as the follow-up of View Transactions.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.ui.ResultHandler;

class TransactionsOpenListener extends ResultHandler {

  final ViewTransactionsAction action;

  TransactionsOpenListener(ViewTransactionsAction action) {
    super();
    this.action = action;
  }

  public void openTransactions(Contact2 contact) {
    action.owner.context.business.onContactChanged(contact, null, null);
  }

  @Override
  public void handleResult(Object result) {
    openTransactions((Contact2) result);
  }
}
