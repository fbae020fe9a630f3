/*
 * Subclasses build a section by calling addRow, passing an amount when the row should count toward
 * the balance; readers then get the rows and the balance, and sections sort through compareTo.
 */
package com.meltalor.business.report;

import com.meltalor.business.accounts.Amount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * A titled group of rows within a report, with the balance of the amounts its rows carry. Groups
 * sort by sequence, then by title.
 */
abstract class ReportSection2 implements Comparable {

	public final String title;
	private final int sequence;
	private final List rows = new ArrayList();
	private Amount balance = Amount.ZERO;

	public ReportSection2(String title, int sequence) {
		Validate.notNull(title);
		this.title = title;
		this.sequence = sequence;
	}

	/**
	 * Leaves the balance as it is, for rows that carry no amount.
	 */
	protected void addRow(ReportRow row) {
		rows.add(row);
	}

	/**
	 * The amount is added to the balance.
	 */
	protected void addRow(ReportRow row, Amount amount) {
		balance = balance.add(amount);
		addRow(row);
	}

	public Amount getBalance() {
		return balance;
	}

	/**
	 * Replaces the running sum; a later addRow with an amount adds onto the new value.
	 */
	protected void setBalance(Amount balance) {
		this.balance = balance;
	}

	/**
	 * A read-only view, which shows rows added later.
	 */
	public List getRows() {
		return Collections.unmodifiableList(rows);
	}

	@Override
	public int compareTo(Object other) {
		ReportSection2 that = (ReportSection2) other;
		// Example: sequence 2 against 5 gives -3, so sequence 2 sorts first; equal sequences fall
		// back to comparing the titles.
		return sequence != that.sequence ? sequence - that.sequence : title.compareTo(that.title);
	}
}
