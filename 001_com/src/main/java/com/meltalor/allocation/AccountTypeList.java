/*
 * A selection list of account types, each shown by its name. On each selection change it makes the
 * owning dialog reload its accounts and HMRC codes, then revalidate.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.AccountType;

class AccountTypeList extends SelectableList {

	final AccountDialogModel owner;

	AccountTypeList(AccountDialogModel dialog) {
		owner = dialog;
	}

	protected String getName(AccountType type) {
		return type.getName();
	}

	@Override
	protected void onSelectionChanged() {
		// Accounts are reloaded first, so the parent field already holds its new text when the
		// caret is moved.
		owner.refreshAccounts();
		// Moves the caret back to the start of the parent field.
		owner.parentField.setCaretPosition(0);
		owner.refreshHmrcCodes();
		owner.validate();
	}

	@Override
	protected String formatItem(Object item) {
		// Items must be AccountType instances; any other object throws ClassCastException.
		return getName((AccountType) item);
	}

}
