/*
 * Report listing the company's root accounts for the owning accounts menu.
 */
package com.meltalor.h.home;

import com.meltalor.h.receipt.NoticeData;

/**
 * The list of the accounts of the owning panel's tree, each with its sub-accounts.
 */
class AccountListReport extends com.meltalor.h.receipt.AccountListReport {
	final AccountsMenu owner;

	AccountListReport(AccountsMenu owner) {
		this.owner = owner;
	}

	@Override
	public NoticeData createData(boolean standardLayout, boolean single) {
		// Both flags are ignored; the report is always built from the root accounts of the owner's
		// current session model.
		return buildReport(owner.model.getSession(), owner.model.getSession().getModel().getCompany().getRootAccounts());
	}
}
