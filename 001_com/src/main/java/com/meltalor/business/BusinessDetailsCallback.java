/*
 * Holds a business's VAT settings: an optional flat rate, the accounting basis and the VAT number,
 * with several alias getters and setters over the same three fields. The basis and number setters
 * reject null, so equals and hashCode can call those fields directly and only flatRate needs a
 * null-safe test. copy and clone both give a shallow Object.clone.
 */
package com.meltalor.business;

import com.meltalor.util.ObjectUtil;

import java.math.BigDecimal;

import org.apache.commons.lang.Validate;

/**
 * A null flatRate means no flat-rate scheme. vatNumber is never null.
 */
public class BusinessDetailsCallback implements Cloneable {
	/**
	 * hasFlatRate and isFlatRate both test this field against null.
	 */
	private BigDecimal flatRate = null;
	/**
	 * Accrual until setAccountingBasis or setBasis changes it.
	 */
	private AccountingBasis accountingBasis = AccountingBasis.ACCRUAL_BASIS;
	private String vatNumber = "";
	
	public BusinessDetailsCallback() {}
	
	@Override public boolean equals(final Object o) {
		if (o instanceof BusinessDetailsCallback) {
			final BusinessDetailsCallback other = (BusinessDetailsCallback) o;
			// BigDecimal.equals also compares scale, so rates of 2.0 and 2.00 make two objects
			// unequal.
			return vatNumber.equals(other.vatNumber) && accountingBasis == other.accountingBasis &&
				ObjectUtil.nullSafeEquals(flatRate, other.flatRate);
		}
		return false;
	}
	
	/**
	 * A field-by-field clone. The flatRate and vatNumber values are immutable types.
	 */
	public BusinessDetailsCallback copy() {
		try {
			return (BusinessDetailsCallback) super.clone();
		} catch (final CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable; the exception is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Leaves out flatRate. Equal objects still hash equal because equals compares everything used
	 * here.
	 */
	@Override public int hashCode() {
		return vatNumber.hashCode() + accountingBasis.hashCode();
	}
	
	public void setAccountingBasis(final AccountingBasis accountingBasis) {
		Validate.notNull(accountingBasis);
		this.accountingBasis = accountingBasis;
	}
	
	public void setFlatRate(final BigDecimal percentRate) {
		// No null check: null switches the flat-rate scheme off.
		this.flatRate = percentRate;
	}
	
	public BigDecimal getVatRate() {
		return getFlatRate();
	}

	public BigDecimal getFlatRate() {
		return flatRate;
	}

	public AccountingBasis getAccountingBasis() {
		return accountingBasis;
	}

	public boolean hasFlatRate() {
		return flatRate != null;
	}
	
	public String getVatNumber() {
		return vatNumber;
	}

	public void setVatNumber(final String vatNumber) {
		Validate.notNull(vatNumber);
		this.vatNumber = vatNumber;
	}
	
	/**
	 * Drops a leading uppercase "GB", then all hyphens and spaces, and returns the result only if
	 * it is exactly 9 digits, else null. Example: "GB 123-456 789" gives "123456789".
	 */
	public String normalizeVatNumber() {
		String s = vatNumber;
		if (s.startsWith("GB")) {
			// Only an uppercase prefix is removed; "gb123456789" keeps its letters and then fails
			// the digit test.
			s = s.substring(2);
		}
		String stripped = s.replaceAll("-", "").replaceAll(" ", "");
		
		// Example: "GB12345678" strips to 8 characters and returns null.
		if (stripped.length() != 9) {
			return null;
		}
		
		for (int i = 0; i < stripped.length(); i++) {
			// Example: "12345678X" has 9 characters but fails here on the X.
			if (!Character.isDigit(stripped.charAt(i))) {
				return null;
			}
		}
		
		return stripped;
	}
	
	@Override public Object clone() {
		return copy();
	}

	public AccountingBasis getBasis() {
		return accountingBasis;
	}

	public AccountingBasis getCalculationMethod() {
		return accountingBasis;
	}

	public void setBasis(final AccountingBasis accountingBasis) {
		setAccountingBasis(accountingBasis);
	}

	public BigDecimal getRate() {
		return flatRate;
	}

	public void setRate(final BigDecimal percentRate) {
		setFlatRate(percentRate);
	}

	public void setVatRate(final BigDecimal percentRate) {
		setFlatRate(percentRate);
	}

	public boolean isFlatRate() {
		return hasFlatRate();
	}

	public String getRegistrationNumber() {
		return vatNumber;
	}
}
