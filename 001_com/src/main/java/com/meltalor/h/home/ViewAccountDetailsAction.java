/*
 * Always-enabled action that opens the account dialog on the session returned by the accounts
 * menu's newAccountSession.
 */
package com.meltalor.h.home;

import com.meltalor.allocation.AccountDialogModel;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.IconFile;

class ViewAccountDetailsAction extends BaseAction {
	
	final AccountsMenu owner;

	ViewAccountDetailsAction(AccountsMenu owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	protected void execute() {
		// The same opener lookup as NewAccountAction; only the session passed in differs.
		ClassRegistry editor = owner.context.dispatcher.find(AccountDialogModel.class);
		editor.open(owner.newAccountSession());
	}

	@Override
	public IconFile getSmallIconKey() {
		return IconFile.ASSET;
	}

	@Override
	public boolean isAlwaysEnabled() {
		return true;
	}

}
