/*
 * Selection action that edits the selected account. Performing on an item casts it to Account and
 * hands an EditAccountTask to the main window's runner.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.account.Account;
import com.meltalor.ui.action.SelectionAction;
import com.meltalor.util.ChangeSource;

class EditAccountAction extends SelectionAction {
  EditAccountAction(AccountsPanel panel, String name, ChangeSource selection) {
    super(name, selection);
    parent = panel;
  }

  public void editAccount(Account account) {
    // The action itself goes into the task, so the task can reach the panel, its settings and the
    // window through editAction.parent.
    EditAccountTask task = new EditAccountTask(this, parent.accounts.getSettings(),
        parent.parent, account);
    parent.parent.runner.run(task);
  }

  @Override
  protected Account selectedValue() {
    return parent.accounts.getSelected();
  }

  final AccountsPanel parent;

  @Override
  public String getMenuText() {
    return "Edit...";
  }

  @Override
  public void performOn(Object item) {
    // An item that is not an Account throws ClassCastException.
    editAccount((Account) item);
  }
}
