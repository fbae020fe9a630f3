/*
 * Task run by EditAccountAction. canPerform gates it with DeletionChecker on the panel's settings
 * and the account. perform opens an AccountEditor built from the panel's current settings and the
 * window's opener.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.account.Account;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.ActionTask;
import com.meltalor.ui.ConnectionContext;
import com.meltalor.ui.DeletionChecker;
import com.meltalor.ui.dialog.AccountEditor;

class EditAccountTask extends ActionTask {
  EditAccountTask(EditAccountAction action, AccountSettings settings, ConnectionContext context, Account target) {
    super(settings, context);
    editAction = action;
    account = target;
  }

  @Override
  protected boolean canPerform() {
    // The settings are read fresh from the panel's list here, not taken from those passed to the
    // constructor.
    return DeletionChecker.check(editAction.parent.accounts.getSettings(),
        account);
  }

  @Override
  protected void perform() {
    AccountEditor editor = AccountEditor.create(account, editAction.parent.currentSettings(),
        editAction.parent.parent.opener);
    // The editor goes to whatever consumer the dialog registry holds for AccountEditor.
    editAction.parent.parent.dialogs.get(AccountEditor.class).accept(editor);
  }

  final Account account;
  final EditAccountAction editAction;
}
