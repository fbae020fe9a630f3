package com.meltalor.business;

/**
 * payable is true only for SUPPLIER.
 */
public enum PartyType {
	CUSTOMER("Customer", false),
	SUPPLIER("Supplier", true);
	public final String label;
	public final boolean payable;
	
	/**
	 * Returns a separate array, so callers may change it freely.
	 */
	public static PartyType[] copyValues() {
		return (PartyType[]) PartyType.values().clone();
	}
	
	PartyType(final String label, final boolean payable) {
		this.label = label;
		this.payable = payable;
	}
}
