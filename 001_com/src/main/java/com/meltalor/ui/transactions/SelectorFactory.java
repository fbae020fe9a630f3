/*
 * Looks up the balance list, and its mode's account, through the owning view on every call.
 * Reports and file names therefore follow whatever the list shows when they are made.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.accounts.Account2;
import com.meltalor.h.receipt.AccountActivityReport;
import com.meltalor.h.receipt.NoticeData;

/**
 * Report over the account activity list's rows, read fresh on every createData call.
 */
class SelectorFactory extends AccountActivityReport {

	final TransactionListView owner;

	SelectorFactory(TransactionListView owner) {
		this.owner = owner;
	}

	private Account2 getAccount() {
		return owner.getContext().getBalanceList().getMode().getAccount();
	}

	@Override
	public NoticeData createData(boolean standardLayout, boolean single) {
		BalanceList list = owner.getContext().getBalanceList();
		// Both flags are ignored: buildReport always gets every row from getAll and false as its
		// last argument.
		return buildReport(list.getStore(), getAccount(), list.getAll(), false);
	}

	@Override
	public String getFileName() {
		// The name comes from titleFor on the account read at this call.
		return titleFor(getAccount());
	}
}
