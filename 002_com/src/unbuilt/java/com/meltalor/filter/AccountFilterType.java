package com.meltalor.filter;

import com.meltalor.business.Document;
import com.meltalor.business.accounts.Account2;

final class AccountFilterType extends FilterType {

	AccountFilterType(String label) {
		super(label);
	}
	
	/**
	 * The transaction decides, through involvesAccount.
	 */
	public boolean matches(Document tran, Account2 account) {
		return tran.involvesAccount(account);
	}
	
	@Override
	public boolean matches(Document tran, Object value) {
		return matches(tran, (Account2) value);
	}

}
