/*
 * Toolbar and menu action that deletes the account currently selected in the owning accounts menu,
 * handing the work to the same-named action class in the actions package.
 */
package com.meltalor.h.home;

import com.meltalor.business.accounts.Account;
import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.ui.IconFile;
import com.meltalor.util.ChangeSource;

class DeleteAccountAction extends SingleSelectionAction {

	final AccountsMenu owner;

	DeleteAccountAction(AccountsMenu owner, String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
		this.owner = owner;
	}

	/**
	 * Fully qualified because that class shares this class's simple name; it runs at once with the
	 * owner's context and session.
	 */
	public void deleteAccount(Account account) {
		new com.meltalor.h.actions.DeleteAccountAction(owner.context,
						owner.model.getSession(), account).run();
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled() && !owner.model.getAccounts().contains(
						getSelectedItem());
	}

	@Override
	protected Account getSelectedItem() {
		// The selection is read from the owner's model, not from a table passed in.
		return owner.model.getSelectedAccount();
	}

	@Override
	public IconFile getSmallIconKey() {
		return IconFile.DELETE;
	}

	@Override
	public int getKeyModifiers() {
		return 262271;
	}

	@Override
	public IconFile getIconKey() {
		return IconFile.MAC_DELETE;
	}

	@Override
	public IconFile getLargeIconKey() {
		return IconFile.DELETE_DISABLED;
	}

	@Override
	public String getDescription() {
		return "Delete the selected account";
	}

	@Override
	public void performOn(Object item) {
		// The item must be an Account; any other type fails with a ClassCastException.
		deleteAccount( (Account) item);
	}

}
