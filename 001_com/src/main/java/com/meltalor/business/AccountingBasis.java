/*
 * Two bases, each with a display label; getValues and getAll both return a clone of values(), so
 * changes to the array reach no other caller.
 */
package com.meltalor.business;

/**
 * When income and expenses count for VAT and reports: when invoiced (accrual) or when paid (cash).
 */
public enum AccountingBasis {
	ACCRUAL_BASIS("Accrual Accounting"),
	CASH_BASIS("Cash Accounting");

	public final String label;

	AccountingBasis(String label) {
		this.label = label;
	}

	public static AccountingBasis[] getValues() {
		return values().clone();
	}

	public static AccountingBasis[] getAll() {
		return getValues();
	}
}
