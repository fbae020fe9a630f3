/*
 * Selection action that opens the selected account through the window's opener. It is enabled only
 * when the selection is a LedgerAccount.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.account.Account;
import com.meltalor.business.account.LedgerAccount;
import com.meltalor.ui.action.SelectionAction;
import com.meltalor.util.ChangeSource;

class ViewAccountAction extends SelectionAction {
  ViewAccountAction(AccountsPanel panel, String name, ChangeSource selection) {
    super(name, selection);
    parent = panel;
  }

  public void selectAccount(Account account) {
    // The two extra opener arguments are passed as null.
    parent.parent.opener.open((LedgerAccount) account, null, null);
  }

  @Override
  public boolean isEnabled() {
    // The instanceof test stops performOn from reaching the LedgerAccount cast in selectAccount
    // with any other account type.
    return super.isEnabled() && selectedValue() instanceof LedgerAccount;
  }

  @Override
  protected Account selectedValue() {
    return parent.accounts.getSelected();
  }

  final AccountsPanel parent;

  @Override
  public void performOn(Object item) {
    selectAccount((Account) item);
  }
}
