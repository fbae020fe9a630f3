package com.meltalor.business;

import org.apache.commons.lang.Validate;

public class AllocationAmount {

	public final Rate account;
	public final com.meltalor.business.accounts.Amount type;
	public final boolean positive;

	public AllocationAmount(Rate account, com.meltalor.business.accounts.Amount type, boolean positive) {
		Validate.notNull(account);
		Validate.notNull(type);
		this.account = account;
		this.type = type;
		this.positive = positive;
	}

	public boolean equals(Object obj) {
		if (obj instanceof AllocationAmount) {
			AllocationAmount other = (AllocationAmount) obj;
			return account.equals(other.account) && type.equals(other.type) && positive == other.positive;
        }
		return false;
	}

	/**
	 * Leaves out positive, which still agrees with equals because equal objects share account and
	 * type.
	 */
	public int hashCode() {
		return account.hashCode() + 17*type.hashCode();
	}

	/**
	 * With positive set, a positive type gives zero and any other type gives rateFrom(type).
	 * Without positive set, it gives rateOn(type).
	 */
	public com.meltalor.business.accounts.Amount amount() {
		if (positive) {
			if (isPositiveType()) {
				return com.meltalor.business.accounts.Amount.ZERO;
            }
			return account.rateFrom(type);
        }
		return account.rateOn(type);
	}

	private boolean isPositiveType() {
		return type.isPositive();
    }

}
