/*
 * Base save step for the account dialog. canSave copies the dialog's name, type, parent,
 * description, opening balance and HMRC category into protected fields for subclasses. It does so
 * only when the dialog status is valid, and it refuses when a chosen parent account is stale. Each
 * refusal shows a Cannot Save message and returns false.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.DocumentFacade;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ScreenContext;
import com.meltalor.h.actions.SaveOperation;

abstract class ReconcileSaveAction extends SaveOperation {

	protected String name;
	protected AccountType accountType;
	protected Account parent;
	protected String description;
	protected Amount openingBalance;
	protected HmrcCategory category;

	protected DocumentFacade documents;

	private AccountDialogModel source;

	/** The host under the name the edit sessions use. */
	protected final ScreenContext context = host;
	
	public ReconcileSaveAction(AccountDialogModel source) {
		super(source.getContext());
		this.source = source;
		documents = session.getDocuments();
	}

	@Override
	protected boolean canSave() {
		if (source.isStatusValid()) {
			name = source.getName();
			accountType = source.getAccountType();
			parent = (Account) source.parentField.getSelectedItem();
			openingBalance = source.parseOpeningBalance();
			description = source.getDescription();
			category = (HmrcCategory) source.hmrcField.getSelectedItem();
			// The fields are assigned before this check, so on this refusal they still hold the
			// dialog's values.
			if (parent != null && isDeleted(parent)) {
				host.navigator.showMessage("Cannot save because " + parent.getName() + " has been deleted", "Cannot Save");
				return false;
			}
			return true;
		} else {
			host.navigator.showMessage(source.status.getText(), "Cannot Save");
			return false;
		}
	}

	protected boolean isDeleted(Account item) {
		return AccountLookups.isStaleAccount(session, item);
	}

}
