/*
 * Always-enabled worker that passes the accounts panel's account list view to the AccountEditor
 * dialog consumer, using the add icon.
 */
package com.meltalor.ui.navigation;

import com.meltalor.ui.ImageKey;
import com.meltalor.ui.action.Worker;
import com.meltalor.ui.dialog.AccountEditor;

class ShowAccountsAction extends Worker {
  ShowAccountsAction(AccountsPanel panel, String name) {
    super(name);
    parent = panel;
  }

  @Override
  protected void execute() {
    // createAccountList is called again on every execution.
    parent.parent.dialogs.get(AccountEditor.class).accept(parent.createAccountList());
  }

  @Override
  public ImageKey getIcon() {
    return ImageKey.ADD;
  }

  @Override
  public boolean isAlwaysEnabled() {
    return true;
  }

  final AccountsPanel parent;
}
