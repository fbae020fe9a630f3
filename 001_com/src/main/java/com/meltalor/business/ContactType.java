/*
 * Two contact kinds, each built from a label and one payable flag that the constructor copies into
 * several same-valued fields, so code may read whichever name suits it.
 */
package com.meltalor.business;

/**
 * payable is true only for SUPPLIER; reversed, reverseSign, flipSign, debitNormal, accountType,
 * codePrefix, negateAmounts and showSign are the same flag, and name and displayName are the label.
 */
public enum ContactType {
	CUSTOMER("Customer", false),
	SUPPLIER("Supplier", true);
	public final String label;
	public final String name;
	public final String displayName;
	public final boolean payable;
	public final boolean reversed;
	public final boolean reverseSign;
	public final boolean flipSign;
	public final boolean debitNormal;
	public final boolean accountType;
	public final boolean codePrefix;
	public final boolean negateAmounts;
	public final boolean showSign;
	
	/**
	 * Returns a separate array, so callers may change it freely.
	 */
	public static ContactType[] copyValues() {
		// values() already returns a new array on each call; clone adds a further copy.
		return ContactType.values().clone();
	}
	
	/**
	 * Every flag field is set from payable, so CUSTOMER has all of them false and SUPPLIER all
	 * true.
	 */
	ContactType(final String label, final boolean payable) {
		this.label = label;
		this.name = label;
		this.displayName = label;
		this.payable = payable;
		this.reversed = payable;
		this.reverseSign = payable;
		this.flipSign = payable;
		this.debitNormal = payable;
		this.accountType = payable;
		this.codePrefix = payable;
		this.negateAmounts = payable;
		this.showSign = payable;
	}
}
