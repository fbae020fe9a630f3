/*
 * Edit task bound to one account. isDeleted reports whether the account has gone stale in the
 * session, and openEditor builds an AccountDialogModel from it and opens that through the
 * dispatcher. Both reach the accounts menu through the owning edit action's owner.
 */
package com.meltalor.h.home;

import com.meltalor.allocation.AccountDialogModel;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractEditAction;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ScreenContext;

class DeleteAccountTask extends AbstractEditAction {

	final EditAccountAction owner;
	final Account account;

	DeleteAccountTask(EditAccountAction owner, Workspace session,
						ScreenContext host, Account account) {
		super(session, host);
		this.owner = owner;
		this.account = account;
	}

	@Override
	protected boolean isDeleted() {
		return AccountLookups.isStaleAccount(owner.owner.model.getSession(), account);
	}

	@Override
	protected void openEditor() {
		AccountDialogModel dialogModel = AccountDialogModel.create(account, owner.owner.getSessionLocator(), owner.owner.context.business);
		owner.owner.context.dispatcher.find(AccountDialogModel.class).open(dialogModel);
	}

}
