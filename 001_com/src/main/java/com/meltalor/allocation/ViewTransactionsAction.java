/*
 * Action with the transactions icon that saves the contact with progress shown, then hands the
 * saved contact on through TransactionsOpenListener.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.IconFile;

class ViewTransactionsAction extends BaseAction {

  final ContactEditor owner;

  ViewTransactionsAction(ContactEditor owner, String string) {
    super(string);
    this.owner = owner;
  }

  @Override
  public IconFile getNormalState() {
    return IconFile.TRANSACTIONS;
  }

  @Override
  protected void execute() {
    owner.save(true, new TransactionsOpenListener(this));
  }
}
