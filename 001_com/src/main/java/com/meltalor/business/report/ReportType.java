/*
 * Each constant carries a title suffix; titleFor puts the contact type's label before it, and
 * cellsWithLabel builds a seven-cell row for the report.
 */
package com.meltalor.business.report;

import com.meltalor.business.ContactType;

/**
 * The two forms of the contact statement report: each contact's transactions with their VAT, or
 * each contact's sales, payments and balance.
 */
public enum ReportType {
	STATEMENTS("Statements"),
	BALANCES("Balances");

	private final String title;

	ReportType(String title) {
		this.title = title;
	}

	/**
	 * For example "Customer Balances".
	 */
	public String titleFor(ContactType contactType) {
		return contactType.label + " " + title;
	}

	/**
	 * A row of the report's seven cells, with the label in the first and the rest blank.
	 */
	public String[] cellsWithLabel(String label) {
		// A new array is made on each call, so a caller may fill in the blank cells.
		return new String[] { label, "", "", "", "", "", "" };
	}
}
