package com.meltalor.business;

import org.apache.commons.lang.Validate;

public class ScopedAmount {

	public final TaxRate account;
	public final com.meltalor.business.accounts.Amount kind;
	public final boolean signed;

	public ScopedAmount(TaxRate account, com.meltalor.business.accounts.Amount kind, boolean signed) {
		Validate.notNull(account);
		Validate.notNull(kind);
		this.account = account;
		this.kind = kind;
		this.signed = signed;
	}

	public boolean equals(Object obj) {
		if (obj instanceof ScopedAmount) {
			ScopedAmount other = (ScopedAmount) obj;
			return account.equals(other.account) && kind.equals(other.kind) && signed == other.signed;
        }
		return false;
	}

	/**
	 * Leaves out positive, which still agrees with equals because equal objects share account and
	 * type.
	 */
	public int hashCode() {
		return account.hashCode() + 17*kind.hashCode();
	}

	/**
	 * With positive set, a positive type gives zero and any other type gives rateFrom(type).
	 * Without positive set, it gives rateOn(type).
	 */
	public com.meltalor.business.accounts.Amount amount() {
		if (signed) {
			if (isPositiveType()) {
				return com.meltalor.business.accounts.Amount.ZERO;
            }
			return account.taxFromGross(kind);
        }
		return account.taxOnNet(kind);
	}

	private boolean isPositiveType() {
		return kind.isPositive();
    }

}
