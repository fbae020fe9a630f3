/*
 * Immutable key made of an account reference and a rate. Two keys are equal only when both parts
 * match under ObjectUtil.equal, but the hash uses the account alone.
 */
package com.meltalor.business.history;

import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.ObjectUtil;

public class AccountKey {
	
	public final AccountReference account;
	public final Amount rate;
	
	public AccountKey(AccountReference account, Amount rate)
	{
		this.account = account;
		this.rate = rate;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AccountKey) {
			AccountKey other = (AccountKey) obj;
			return ObjectUtil.equal(account, other.account) && ObjectUtil.equal(rate, other.rate);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Keys that differ only in rate share a hash and then fall back to equals. A null account
		// always hashes to the fixed 453.
		return account != null ? account.hashCode() : 453;
	}

}
