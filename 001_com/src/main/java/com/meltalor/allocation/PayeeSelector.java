/*
 * Asset-account lookup for general transactions. It shows the current GeneralTransactionStrategy's
 * account and lets the payee name be replaced. Edits from the text model or from setPayeeName
 * replace the current group's match and refresh the data model, and reload copies the strategy
 * back into the lookup.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.ui.AbstractRecordList;
import com.meltalor.ui.AccountLookup;

public class PayeeSelector {

	private AccountLookup comboBox;

	final BankImportController owner;

	public PayeeSelector(BankImportController owner) {
		this.owner = owner;
		PayeeTextField textField = new PayeeTextField(this, owner.dialog.session, "", false, owner);
		this.comboBox = new AccountLookup(textField, AccountType.AssetType, owner.validationModel, owner.dialog);
	}

	public AbstractRecordList getTextField() {
		return comboBox.getLookupModel();
	}

	public AccountLookup getComboBox() {
		return comboBox;
	}

	/**
	 * Precondition: the current match is a GeneralTransactionStrategy.
	 */
	public String getPayeeName() {
		return getCurrentItem().counterparty;
	}

	public void setPayeeName(String name) {
		if (getCurrentItem() == null) return;
		// An equal name returns early, so the table refreshes only on a real change; the account
		// carries over into the new strategy.
		if (name.equals(getPayeeName())) return;
		owner.currentGroup.setMatch(new GeneralTransactionStrategy(getCurrentItem().account, name));
		owner.dataModel.refresh();
	}

	final GeneralTransactionStrategy getCurrentItem() {
		return owner.currentGroup.getMatch() instanceof GeneralTransactionStrategy
				? (GeneralTransactionStrategy) owner.currentGroup.getMatch() : null;
	}

	final void reload() {
		GeneralTransactionStrategy currentItem = getCurrentItem();
		if (currentItem == null)
			return;
		Account2 account = currentItem.account;
		String acountName = account == null ? "" : account.getName();
		getTextField().setText(acountName);
		// The lookup's account group follows the current transaction type.
		getComboBox().setAccount(owner.getCurrentType().accountGroup);
	}

	// The import dialog's name for the combo.
	public AccountLookup getAccountField() {
		return comboBox;
	}

}
