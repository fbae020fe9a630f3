/*
 * Groups reports under headings; each constant carries its display label.
 */
package com.meltalor.h.home;

public enum ReportCategory {
	CUSTOMERS("Customer Reports"),
	SUPPLIERS("Supplier Reports"),
	ACCOUNTING("Accounting Reports"),
	VAT("Tax Reports"),
	CIS("Construction Industry Scheme");
	public static ReportCategory[] copyValues() {
		// Returns a separate array, so changes made to it never reach the enum's own constants.
		return values().clone();
	}
	public final String label;
	ReportCategory(String label) {
		this.label = label;
	}
}
