/*
 * Selection-bound action that deletes the selected account from the accounts panel. Enablement
 * combines the base selection state with a lock check on the panel's change source. Performing on
 * an item casts it to Account and runs a DeleteAccountTask built from the panel's parent, the
 * settings and that account.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.account.Account;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.action.DeleteAccountTask;
import com.meltalor.ui.action.SelectionAction;
import com.meltalor.util.ChangeSource;

class DeleteAccountAction extends SelectionAction {
  DeleteAccountAction(AccountsPanel panel, String name, ChangeSource selection) {
    super(name, selection);
    parent = panel;
  }

  public void confirmDelete(Account account) {
    // A new task is built for each call and performed at once.
    new DeleteAccountTask(parent.parent, parent.accounts.getSettings(), account).perform();
  }

  @Override
  public ImageKey getIcon() {
    return ImageKey.DELETE;
  }

  @Override
  public int getShortcutKey() {
    return 262271;
  }

  @Override
  protected Account selectedValue() {
    return parent.accounts.getSelected();
  }

  @Override
  public boolean isEnabled() {
    // A locked account keeps the action disabled even while it is selected. The lock is checked
    // against the current selection each time enablement is queried.
    return super.isEnabled() && !parent.accounts.getChangeSource().isLocked(selectedValue());
  }

  @Override
  public ImageKey getLargeIcon() {
    return ImageKey.DELETE_LARGE;
  }

  @Override
  public ImageKey getDisabledIcon() {
    return ImageKey.DELETE_DISABLED;
  }

  final AccountsPanel parent;

  @Override
  public String getDescription() {
    return "Delete the selected account";
  }

  @Override
  public void performOn(Object item) {
    // An item that is not an Account throws ClassCastException here.
    confirmDelete((Account) item);
  }
}
