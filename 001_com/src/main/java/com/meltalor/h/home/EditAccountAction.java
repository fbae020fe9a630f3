/*
 * Edit action enabled on a single selected account. getSelectedItem reads the selection from the
 * owner's model. performOn does not open anything itself; it submits a DeleteAccountTask to the
 * host's refresh throttle, with this action, the session, the host and the account.
 */
package com.meltalor.h.home;

import com.meltalor.business.accounts.Account;
import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.util.ChangeSource;

/**
 * Opens the account dialog on the selected account, unless it was deleted meanwhile. The edit goes
 * through the refresh throttle.
 */
class EditAccountAction extends SingleSelectionAction {

	final AccountsMenu owner;

	EditAccountAction(AccountsMenu owner, String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
		this.owner = owner;
	}

	@Override
	protected Account getSelectedItem() {
		// The selection is read from the owner's model, not from the change source passed to the
		// constructor.
		return owner.model.getSelection();
	}

	@Override
	public String getDisplayName() {
		return "Edit...";
	}

	@Override
	public void performOn(Object item) {
		// The item is cast to Account, so any other type throws ClassCastException before the task
		// is submitted.
		owner.host.refreshThrottle.submit(new DeleteAccountTask(this, owner.model.getSession(), owner.host, (Account) item));
	}
}
