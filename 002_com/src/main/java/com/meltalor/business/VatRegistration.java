package com.meltalor.business;

import com.meltalor.util.ObjectUtil;

import java.math.BigDecimal;

import org.apache.commons.lang.Validate;

/**
 * A null flatRate means no flat-rate scheme. vatNumber is never null.
 */
public class VatRegistration implements Cloneable {
	private BigDecimal flatRate = null;
	private Currency2 accountingBasis = Currency2.ACCRUAL_BASIS;
	private String vatNumber = "";
	
	public VatRegistration() {}
	
	@Override public boolean equals(final Object o) {
		if (o instanceof VatRegistration) {
			final VatRegistration other = (VatRegistration) o;
			return vatNumber.equals(other.vatNumber) && accountingBasis == other.accountingBasis &&
				ObjectUtil.nullSafeEquals(flatRate, other.flatRate);
		}
		return false;
	}
	
	/**
	 * A field-by-field clone. The flatRate and vatNumber values are immutable types.
	 */
	public VatRegistration copy() {
		try {
			return (VatRegistration) super.clone();
		} catch (final CloneNotSupportedException e) {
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
	
	public void setAccountingBasis(final Currency2 accountingBasis) {
		Validate.notNull(accountingBasis);
		this.accountingBasis = accountingBasis;
	}
	
	public void setFlatRate(final BigDecimal percentRate) {
		this.flatRate = percentRate;
	}
	
	public BigDecimal getFlatRate() {
		return flatRate;
	}

	public Currency2 getAccountingBasis() {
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
			s = s.substring(2);
		}
		String stripped = s.replaceAll("-", "").replaceAll(" ", "");
		
		if (stripped.length() != 9) {
			return null;
		}
		
		for (int i = 0; i < stripped.length(); i++) {
			if (!Character.isDigit(stripped.charAt(i))) {
				return null;
			}
		}
		
		return stripped;
	}
	
	@Override public Object clone() {
		return copy();
	}
}
