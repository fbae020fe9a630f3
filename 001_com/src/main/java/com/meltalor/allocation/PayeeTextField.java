/*
 * Account text model for the payee selector. On a name change it pairs the selected account with
 * the existing payee name in a new GeneralTransactionStrategy, stores it and refreshes the table.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractRecordList;

class PayeeTextField extends AbstractRecordList {

	final BankImportController owner;

	final PayeeSelector selector;

	PayeeTextField(PayeeSelector selector, Workspace session, String text, boolean enabled,
			BankImportController owner) {
		super(session, text, enabled);
		this.selector = selector;
		this.owner = owner;
	}

	@Override
	protected void onNameChanged(String oldValue, String newValue) {
		// Ignored unless the match is a general transaction.
		if (selector.getCurrentItem() == null) return;
		Account2 bankAccount = this.getDefaultRecords();
		GeneralTransactionStrategy strategy = new GeneralTransactionStrategy(bankAccount,
				selector.getPayeeName());
		selector.owner.currentGroup.setMatch(strategy);
		selector.owner.dataModel.refresh();
	}

}
