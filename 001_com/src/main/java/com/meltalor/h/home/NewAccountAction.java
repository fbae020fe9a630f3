/*
 * Action that opens the account dialog on a fresh empty session from the accounts menu; it needs
 * no selection, so it is always enabled.
 */
package com.meltalor.h.home;

import com.meltalor.allocation.AccountDialogModel;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.IconFile;

class NewAccountAction extends BaseAction {
	
	final AccountsMenu owner;

	NewAccountAction(AccountsMenu owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	protected void execute() {
		// Looks up the opener registered for AccountDialogModel.
		ClassRegistry editor = owner.context.dispatcher.find(AccountDialogModel.class);
		editor.open(owner.newEmptySession());
	}
	
	@Override
	public String getToolbarText() {
		return "New";
	}

	@Override
	public IconFile getIconKey() {
		return IconFile.MAC_NEW;
	}

	@Override
	public IconFile getSmallIconKey() {
		return IconFile.ASSET;
	}

	@Override
	public String getDescription() {
		return "Create a new account";
	}

	@Override
	public boolean isAlwaysEnabled() {
		return true;
	}

}
