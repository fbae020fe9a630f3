/*
 * Defines the report row styles, each carrying bold, subtotal and total flags.
 */
package com.meltalor.business.report;

public enum RowStyle {

	NORMAL(false, false, false), SUBTOTAL_MINOR(false, true, false), SUBTOTAL_MAJOR(
			true, true, false), TOTAL(true, true, true),

	HEADING_MINOR(false, false, false), HEADING_MAJOR(true, false, false),

	SEPARATOR(false, false, false)

	;

	public final boolean bold;

	public final boolean subtotal;

	public final boolean total;

	/**
	 * The second argument sets subtotal and the third sets total, so TOTAL is the only style with
	 * total set.
	 */
	private RowStyle(boolean bold, boolean total, boolean grandTotal) {
		this.bold = bold;
		this.subtotal = total;
		this.total = grandTotal;
	}
}
