/*
 * Filter type that matches a transaction when it involves the given account; the generic matches
 * casts the value to Account2 and delegates.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction2;
import com.meltalor.business.ledger.Account2;

final class AccountFilterType extends FilterType {

	AccountFilterType(String label) {
		super(label);
	}
	
	public boolean matches(Transaction2 tran, Account2 account) {
		return tran.involvesAccount(account);
	}
	
	@Override
	public boolean matches(Transaction2 tran, Object value) {
		return matches(tran, (Account2) value);
	}

}
