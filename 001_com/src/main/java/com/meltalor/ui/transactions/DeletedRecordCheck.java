/*
 * Guards a save against records removed by another user. Before saving, the account is checked
 * first and then each transaction in order, and the first stale one shows an error and blocks the
 * save.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.business.accounts.Account2;
import com.meltalor.ui.AccountLookups;
import com.meltalor.h.actions.SaveOperation;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

abstract class DeletedRecordCheck extends SaveOperation {

	private Account2 account;

	private List      transactions;

	public DeletedRecordCheck(BalanceList owner, Account2 account, List transactions) {
		// Validate.notNull throws IllegalArgumentException for a null account or list, so a check
		// cannot be built without both.
		super(owner.owner, owner.getStore(), false);
		Validate.notNull(account);
		Validate.notNull(transactions);
		this.account = account;
		this.transactions = transactions;
	}

	@Override
	protected boolean canSave() {
		Account2 currentAccount = AccountLookups.isStaleAccount(session, account) ? null : account;
		if (currentAccount == null) {
			host.navigator.showError("Could not save because the account was deleted by another user", "Cannot Save");
			return false;
		}
		// An empty list passes once the account is current. Every element must be a Document, or
		// the cast fails.
		Iterator trans = transactions.iterator();

		while (trans.hasNext()) {
			Document transaction = (Document) trans.next();
			if (AccountLookups.isStaleTransaction(session, transaction) == true) {
				host.navigator.showError("Could not save because a transaction was deleted by another user", "Cannot Save");
				return false;
			}
		}
		return true;
	}
}
