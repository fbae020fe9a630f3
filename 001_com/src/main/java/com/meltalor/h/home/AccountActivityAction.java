/*
 * Menu action that shows the transactions of the account selected in the accounts menu's model. It
 * is enabled only when the base class allows it and the selection is an Account2. Performing it
 * passes that account, with two nulls, to the host business's onAccountChanged.
 */
package com.meltalor.h.home;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.util.ChangeSource;

/**
 * Shows the transactions of the selected account. Account groups have none of their own.
 */
class AccountActivityAction extends SingleSelectionAction {

	final AccountsMenu owner;

	AccountActivityAction(AccountsMenu owner, String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
		this.owner = owner;
	}

	@Override
	public boolean isEnabled() {
		// This limits the action to Account2 selections, the type performOn casts the item to.
		return super.isEnabled() && getSelectedItem() instanceof Account2;
	}

	@Override
	protected Account getSelectedItem() {
		return owner.model.getSelection();
	}

	@Override
	public void performOn(Object item) {
		owner.host.business.onAccountChanged((Account2) item, null, null);
	}
}
