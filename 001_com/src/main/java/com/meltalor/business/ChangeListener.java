/*
 * Callers report a drill-down through one of four callbacks, each carrying the selected item and
 * an optional date range; the two default methods are extra entry points that forward unchanged to
 * the account and invoice callbacks.
 */
package com.meltalor.business;

import app.date.SimpleDate;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;

/**
 * Drill-down requests from the screens: show the transactions of an account, contact, invoice or
 * account-and-job, optionally within a date range (null bounds are open).
 */
public interface ChangeListener {
	void onAccountChanged(Account2 account, SimpleDate from, SimpleDate to);

	void onContactChanged(Contact2 contact, SimpleDate from, SimpleDate to);

	void onInvoiceChanged(InvoiceTransaction invoice, SimpleDate from, SimpleDate to);

	void onAccountJobChanged(Account account, Job job, SimpleDate from, SimpleDate to);

	/**
	 * Forwards its arguments as they are, so an implementer only needs onAccountChanged.
	 */
	default void remove(Account2 account, SimpleDate from, SimpleDate to) {
		onAccountChanged(account, from, to);
	}

	default void openRelated(InvoiceTransaction invoice, SimpleDate from, SimpleDate to) {
		onInvoiceChanged(invoice, from, to);
	}
}
