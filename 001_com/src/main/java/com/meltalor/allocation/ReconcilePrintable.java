/*
 * Prints the reconcile screen's transactions as an account activity report for the controller's
 * account. It is built from every entry of the report model together with its store, and the file
 * name is Bank Reconciliation followed by the account name.
 */
package com.meltalor.allocation;

import java.util.List;

import com.meltalor.business.accounts.Account2;
import com.meltalor.h.receipt.AccountActivityReport;
import com.meltalor.h.receipt.NoticeData;

class ReconcilePrintable extends AccountActivityReport {
	
	final ReconcileController owner;

	ReconcilePrintable(ReconcileController owner) {
		this.owner = owner;
	}

	@Override
	public NoticeData createData(boolean html, boolean compact) {
		List unfiltered = owner.reportModel.getAll();
		return AccountActivityReport.buildReport(owner.reportModel.getStore(), getAccount(), unfiltered, true);
	}
	
	private Account2 getAccount() {
		return owner.account;
	}

	@Override
	public String getFileName() {
		return "Bank Reconciliation" + " - " + owner.account.getName();
	}
}
