/*
 * Stores money as one debit-positive BigDecimal plus a flag that records the sense the amount was
 * given in. Arithmetic works on the debit-positive values, then withDebit re-expresses the result
 * in the sense that sum picks. Comparison, equality and the sign tests use only the internal
 * value, so they ignore the sense. Most public names beyond the core methods are aliases for
 * getValue, add, subtract, negate, divide or setScale.
 */
package com.meltalor.business.accounts;

import java.math.BigDecimal;

/**
 * An immutable sum of money on the debit or credit side. Inside, debits are positive and credits
 * negative; a list of postings balances when its amounts add up to ZERO. Each amount also keeps
 * the sense it was given in (creditPositive), so getValue() and isSigned() rebuild it exactly, and
 * sums keep the sense of their first non-zero term. The scale is kept as given; only the rounding
 * members change it.
 */
public final class Amount implements Comparable {

	/**
	 * ZERO has debit sense, but a sum that starts from it takes the other term's sense:
	 * ZERO.add(new Amount("10", true)) gives getValue() 10 with isSigned() true.
	 */
	public static final Amount ZERO = new Amount(BigDecimal.ZERO, false);

	/** Debit positive. */
	private final BigDecimal value;
	/**
	 * Affects only how getValue() and derived results are expressed; it plays no part in
	 * comparisons.
	 */
	private final boolean creditPositive;

	/**
	 * @param creditPositive whether a positive value is a credit; false makes it a debit
	 */
	public Amount(BigDecimal value, boolean creditPositive) {
		if (value == null) throw new IllegalArgumentException("Amount value cannot be null");
		// For example, new Amount("10", true) stores -10, while new Amount("10", false) stores 10.
		this.value = creditPositive ? value.negate() : value;
		this.creditPositive = creditPositive;
	}

	public Amount(String value, boolean creditPositive) {
		// BigDecimal's string constructor throws NumberFormatException for text it cannot parse.
		this(new BigDecimal(value), creditPositive);
	}

	/** The same debit-positive value, expressed in this amount's sense. */
	private Amount withDebit(BigDecimal debit) {
		// The constructor negates again when creditPositive is true, so the stored value comes out
		// as exactly the debit given. A debit of -10 in credit sense is passed as 10 and stored as
		// -10.
		return new Amount(creditPositive ? debit.negate() : debit, creditPositive);
	}

	/** Sums keep this amount's sense, or the other's when this is zero. */
	private Amount sum(BigDecimal debit, Amount other) {
		// Checking isZero stops ZERO from forcing debit sense onto totals built up from it; when
		// both amounts are non-zero, this one's sense wins.
		Amount sense = isZero() ? other : this;
		return sense.withDebit(debit);
	}

	/** The value with credits positive when creditPositive is true, debits positive otherwise. */
	public BigDecimal getValue(boolean creditPositive) {
		return creditPositive ? value.negate() : value;
	}

	public BigDecimal value(boolean creditPositive) { return getValue(creditPositive); }
	public BigDecimal toBigDecimal(boolean creditPositive) { return getValue(creditPositive); }
	public BigDecimal toDecimal(boolean creditPositive) { return getValue(creditPositive); }
	public BigDecimal decimalValue(boolean creditPositive) { return getValue(creditPositive); }
	public BigDecimal forSide(boolean creditPositive) { return getValue(creditPositive); }
	public BigDecimal applySign(boolean creditPositive) { return getValue(creditPositive); }

	/** The value in the sense the amount was given in; see isSigned. */
	public BigDecimal getValue() {
		return getValue(creditPositive);
	}

	public BigDecimal toDecimal() { return getValue(); }
	public BigDecimal toBigDecimal() { return getValue(); }
	public BigDecimal signed() { return getValue(); }

	/**
	 * Whether getValue() counts credits as positive: new Amount(a.getValue(), a.isSigned()) equals
	 * a, with the same value and scale.
	 */
	public boolean isSigned() {
		return creditPositive;
	}

	/** The value with credits positive when negate is true. */
	public BigDecimal signedValue(boolean negate) {
		return getValue(negate);
	}

	public Amount add(Amount other) {
		// Adds the debit-positive values, so a debit of 10 plus a credit of 4 (stored as -4) gives
		// 6, a debit, expressed in this amount's sense.
		return sum(value.add(other.value), other);
	}

	public Amount plus(Amount other) { return add(other); }

	public static Amount add(Amount a, Amount b) {
		return a.add(b);
	}

	public Amount subtract(Amount other) {
		// A credit of 10 minus a credit of 4 is -10 - (-4) = -6 stored, which is a credit of 6 and
		// shows as 6 in credit sense.
		return sum(value.subtract(other.value), other);
	}

	public Amount minus(Amount other) { return subtract(other); }

	public static Amount subtract(Amount a, Amount b) {
		return a.subtract(b);
	}

	public Amount negate() {
		return withDebit(value.negate());
	}

	public Amount negated() { return negate(); }

	public Amount negatedIf(boolean negate) {
		return negate ? negate() : this;
	}

	/** Immutable, so a copy is the amount itself. */
	/** The counterpart with the sign reversed, as an item copied between sales and credit notes needs. */
	public Amount copy() { return negate(); }
	public Amount displayValue() { return this; }
	/** Takes the other amount back off, as when walking postings back from a balance. */
	public Amount offset(Amount other) { return subtract(other); }

	/** The size of the amount, as a debit. */
	public Amount abs() {
		// The result always has debit sense, even when this amount has credit sense.
		return new Amount(value.abs(), false);
	}

	public Amount getAbsoluteValue() { return abs(); }

	public Amount multiply(BigDecimal factor) {
		return withDebit(value.multiply(factor));
	}

	/** Multiplied, then rounded to scale places with a BigDecimal rounding mode. */
	public Amount multiply(BigDecimal factor, int scale, int roundingMode) {
		return multiply(factor).setScale(scale, roundingMode);
	}

	public Amount times(BigDecimal factor) { return multiply(factor); }
	public Amount taxOn(BigDecimal factor) { return multiply(factor); }

	/** Multiplied by rate, then rounded half up to scale places. */
	public Amount applyRate(BigDecimal rate, int scale) {
		return multiply(rate).setScale(scale, BigDecimal.ROUND_HALF_UP);
	}

	/** Divided, rounding half up to scale places. */
	public Amount divide(BigDecimal divisor, int scale) {
		return divide(divisor, scale, BigDecimal.ROUND_HALF_UP);
	}

	public Amount divide(BigDecimal divisor, int scale, int roundingMode) {
		// BigDecimal.divide throws ArithmeticException for a zero divisor.
		return withDebit(value.divide(divisor, scale, roundingMode));
	}

	public Amount dividedBy(BigDecimal divisor, int scale) { return divide(divisor, scale); }
	public Amount divideBy(BigDecimal divisor, int scale) { return divide(divisor, scale); }
	public Amount divideBy(BigDecimal divisor, int scale, int roundingMode) { return divide(divisor, scale, roundingMode); }
	public Amount scaledBy(BigDecimal divisor, int scale) { return divide(divisor, scale); }

	/** Rounds the debit-positive value with a BigDecimal rounding mode. */
	public Amount setScale(int scale, int roundingMode) {
		// HALF_UP rounds away from zero, so it gives the same result in either sense, but
		// directional modes do not. ROUND_CEILING on a credit given as 1.234 rounds the stored
		// -1.234 to -1.23, so getValue() shows 1.23.
		return withDebit(value.setScale(scale, roundingMode));
	}

	public Amount rounded(int scale, int roundingMode) { return setScale(scale, roundingMode); }

	public Amount roundTo(int scale) {
		return setScale(scale, BigDecimal.ROUND_HALF_UP);
	}

	/** getValue() rounded half up to scale places. */
	public BigDecimal scaledTo(int scale) {
		return getValue().setScale(scale, BigDecimal.ROUND_HALF_UP);
	}

	public boolean isZero() {
		return value.signum() == 0;
	}

	/** Debits are positive and credits negative. */
	public boolean isPositive() {
		return value.signum() > 0;
	}

	public boolean isNegative() {
		return value.signum() < 0;
	}

	public boolean isDebit() {
		return isPositive();
	}

	public boolean isCredit() {
		return isNegative();
	}

	/** True for a debit, the side a customer's invoice is due on. */
	public boolean getAccountType() {
		return isDebit();
	}

	/** On a bank account a credit is money going out. */
	public boolean isOutgoing() {
		return isCredit();
	}

	/** On a bank line, money coming in, as a sale is; a zero line counts with them as a receipt. */
	public boolean isSale() { return isPositive(); }
	public boolean isReceipt() { return isZero(); }

	/** Compares debit-positive values, whatever their scale. */
	public int compareTo(Amount other) {
		return value.compareTo(other.value);
	}

	@Override
	public int compareTo(Object other) {
		return compareTo((Amount) other);
	}

	public static Amount min(Amount a, Amount b) {
		// On a tie this returns a, and equal values with different scales, such as 1.5 and 1.50,
		// count as ties.
		return a.compareTo(b) <= 0 ? a : b;
	}

	public static Amount max(Amount a, Amount b) {
		return a.compareTo(b) >= 0 ? a : b;
	}

	/**
	 * Whether the other amount has the same size on either side, as a typed search amount
	 * matches a debit or a credit. Null never matches.
	 */
	public boolean matches(Amount other) {
		// Compares absolute values, so a debit of 5 matches a credit of 5.00, which equals would
		// reject.
		return other != null && value.abs().compareTo(other.value.abs()) == 0;
	}

	public boolean isEqualTo(Amount other) { return matches(other); }

	/** Equal when the debit-positive values are numerically equal: 1.5 equals 1.50. */
	@Override
	public boolean equals(Object obj) {
		// Across senses, a credit given as 10 equals a debit given as -10, because both store -10.
		return obj instanceof Amount && value.compareTo(((Amount) obj).value) == 0;
	}

	@Override
	public int hashCode() {
		// Stripping trailing zeros makes 1.5 and 1.50 hash alike, as equals requires.
		return value.stripTrailingZeros().hashCode();
	}

	@Override
	public String toString() {
		// Prints the debit-positive value, so a credit given as 10 prints as -10.
		return value.toPlainString();
	}
}
