/*
 * Always-enabled worker labelled "New" that takes a new account editor from the accounts panel and
 * passes it to the AccountEditor dialog consumer.
 */
package com.meltalor.ui.navigation;

import com.meltalor.ui.ImageKey;
import com.meltalor.ui.action.Worker;
import com.meltalor.ui.dialog.AccountEditor;

class NewAccountAction extends Worker {
  NewAccountAction(AccountsPanel panel, String name) {
    super(name);
    parent = panel;
  }

  @Override
  protected void execute() {
    // createAccount is called again on every execution, and its result goes straight to the dialog
    // consumer.
    parent.parent.dialogs.get(AccountEditor.class).accept(parent.createAccount());
  }

  @Override
  public String getName() {
    return "New";
  }

  @Override
  public ImageKey getLargeIcon() {
    return ImageKey.ADD_LARGE;
  }

  @Override
  public ImageKey getIcon() {
    return ImageKey.ADD;
  }

  @Override
  public String getDescription() {
    return "Create a new account";
  }

  @Override
  public boolean isAlwaysEnabled() {
    // Enabled whatever the selection is, because creating an account needs no selected account.
    return true;
  }

  final AccountsPanel parent;
}
