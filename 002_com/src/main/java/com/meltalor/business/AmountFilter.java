/*
 * Decides whether an Amount passes by its sign alone: three flags say whether positive, zero and
 * negative amounts are accepted, and shared constants cover the usual combinations.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Amount;

/**
 * Defines a predicate for filtering Amounts based on their type.
 */
public class AmountFilter {
	private final boolean allowsType2;
	private final boolean allowsType1;
	private final boolean allowsType3;
	public static final AmountFilter ALL_TYPES = new AmountFilter(true, true, true);
	public static final AmountFilter TYPE2_AND_3 = new AmountFilter(false, true, true);
	public static final AmountFilter TYPE3_ONLY = new AmountFilter(false, false, true);
	public static final AmountFilter TYPE1_ONLY = new AmountFilter(true, false, false);
    public static final AmountFilter TYPE1_AND_3 = new AmountFilter(true, false, true);
    public static final AmountFilter TYPE1_AND_2 = new AmountFilter(true, true, false);

	/**
	 * The first flag admits positive amounts, the second zero and the third negative; for example
	 * TYPE2_AND_3 passes zero and negative amounts but rejects positive ones.
	 */
	public AmountFilter(boolean type1, boolean type2, boolean type3) {
		this.allowsType3 = type3;
		this.allowsType2 = type2;
		this.allowsType1 = type1;
	}

	/**
	 * @param amount
	 * @return Whether to accept/pass the given Amount
	 */
	public boolean matches(Amount amount) {
		// Each sign check returns early only when its flag is set, so an amount whose sign is not
		// allowed falls through to false.
		if (amount.isZero()) {
			if (allowsType2) {
				return true;
			}
		}
		if (amount.isNegative()) {
			if (allowsType3) {
				return true;
			}
		}
		if (amount.isPositive()) {
			if (allowsType1) {
				return true;
			}
		}
		return false;
	}

	public boolean accepts(Amount amount) {
		return matches(amount);
	}
}
