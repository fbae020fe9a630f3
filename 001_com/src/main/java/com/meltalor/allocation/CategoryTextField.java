/*
 * Account text model for the ledger panel's category lookup. On a name change it rebuilds the
 * current taxed posting with the selected account, stores it on the controller's current group and
 * refreshes the table.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractRecordList;

class CategoryTextField extends AbstractRecordList {

	final BankImportController owner;

	final LedgerPanel panel;

	CategoryTextField(LedgerPanel panel, Workspace session, String text,
			boolean enabled, BankImportController owner) {
		super(session, text, enabled);
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	protected void onNameChanged(String oldValue, String newValue) {
		// Edits are ignored unless the current group's match is a taxed posting.
		if (panel.getSelectedItem() == null) {
			return;
		}
		Account2 account = this.getDefaultRecords();
		TaxedPostingStrategy strategy = panel.getSelectedItem().withAccount(account);
		panel.owner.currentGroup.setMatch(strategy);
		panel.owner.dataModel.refresh();
	}

}
