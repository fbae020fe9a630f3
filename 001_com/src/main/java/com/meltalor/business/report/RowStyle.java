package com.meltalor.business.report;

public enum RowStyle {
	/**
	 * Flags are, in order, indented, underlined and double-underlined. Only TOTAL is
	 * double-underlined.
	 */
	NORMAL(false, false, false),
	SUBTOTAL_MINOR(false, true, false),
	SUBTOTAL_MAJOR(true, true, false),
	TOTAL(true, true, true),
	HEADING_MINOR(false, false, false),
	HEADING_MAJOR(true, false, false), SEPARATOR(false, false, false),;
	
	public final boolean indented;
	public final boolean underlined;
	public final boolean doubleUnderlined;
	/**
	 * The same flags as the report table draws them: indented rows in bold, a line above
	 * underlined rows and one below double-underlined rows.
	 */
	public final boolean bold, topBorder, bottomBorder;
	
	private RowStyle(boolean indented, boolean underlined,
			boolean doubleUnderlined) {
		this.indented = indented;
		this.underlined = underlined;
		this.doubleUnderlined = doubleUnderlined;
		this.bold = indented;
		this.topBorder = underlined;
		this.bottomBorder = doubleUnderlined;
	}
}
