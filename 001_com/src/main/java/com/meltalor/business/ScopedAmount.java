/*
 * Pairs a tax rate with an amount and a signed flag, and amount() chooses how the tax is worked
 * out from them. equals compares all three fields. hashCode combines only the rate and the amount,
 * so equal objects still hash alike.
 */
package com.meltalor.business;

import org.apache.commons.lang.Validate;

public class ScopedAmount {

	public final TaxRate taxRate;
	public final com.meltalor.business.accounts.Amount paymentAmount;
	public final boolean signed;

	public ScopedAmount(TaxRate taxRate, com.meltalor.business.accounts.Amount paymentAmount, boolean signed) {
		Validate.notNull(taxRate);
		Validate.notNull(paymentAmount);
		this.taxRate = taxRate;
		this.paymentAmount = paymentAmount;
		this.signed = signed;
	}

	public boolean equals(Object obj) {
		if (obj instanceof ScopedAmount) {
			ScopedAmount other = (ScopedAmount) obj;
			return taxRate.equals(other.taxRate) && paymentAmount.equals(other.paymentAmount) && signed == other.signed;
        }
		return false;
	}

	/**
	 * Leaves out positive, which still agrees with equals because equal objects share taxRate and
	 * paymentAmount.
	 */
	public int hashCode() {
		// Overflow wraps, which only affects spread, not consistency with equals.
		return taxRate.hashCode() + 17*paymentAmount.hashCode();
	}

	/**
	 * With positive set, a positive type gives zero and any other type gives rateFrom(type).
	 * Without positive set, it gives rateOn(type).
	 */
	public com.meltalor.business.accounts.Amount amount() {
		// Signed with a positive amount gives zero; signed otherwise gives taxFromGross of the
		// amount; unsigned gives taxOnNet.
		if (signed) {
			if (isPositiveType()) {
				return com.meltalor.business.accounts.Amount.ZERO;
            }
			return taxRate.taxFromGross(paymentAmount);
        }
		return taxRate.taxOnNet(paymentAmount);
	}

	private boolean isPositiveType() {
		return paymentAmount.isPositive();
    }

}
