/*
 * Listener contract with four callbacks, for an account, a contact, an invoice transaction and an
 * account's job item, each passing old and new dates.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import app.date.SimpleDate;

public interface TransactionListener {

	void onAccountChanged(Account2 account, SimpleDate oldDate, SimpleDate newDate);
	void onTransactionChanged(Contact2 entity, SimpleDate oldDate, SimpleDate newDate);
	void onAllocationChanged(InvoiceTransaction doc, SimpleDate oldDate, SimpleDate newDate);
	void onItemChanged(Account account,	Job item, SimpleDate oldDate, SimpleDate newDate);

}
