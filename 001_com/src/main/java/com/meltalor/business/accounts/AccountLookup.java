package com.meltalor.business.accounts;

/**
 * Finds accounts by id, for resolving stored handles.
 */
public interface AccountLookup {

	/**
	 * Null when there is no account with the id.
	 */
	Account getAccount(int id);
}
