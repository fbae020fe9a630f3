package com.meltalor.business.report;

import org.apache.commons.lang.Validate;

/**
 * Each ReportRow is one row in a ReportSection: a table of values.
 * Each row has the same number of cells.
 */
public class ReportRow {

	public RowStyle rowType;
	public boolean emphasized;
	public int indent;			// 0 to get full left margin at 0
	public ReportValue[] cells;	// Matches the "columns" in the ReportSection object,
									// They might be strings, but they might be more complex
	public RowKey source;



	public ReportRow() {
	}


	/** Check that this row has the given number of cells and no nulls. */
	public void validateCellCount(int count) {
		Validate.notNull(rowType);
		Validate.isTrue(count == cells.length);
		checkCells();
	}



	private void checkCells() {
		for( int i = 0; i < cells.length; i++ ) {
			Validate.notNull(cells[i]);
		}
	}


	/**
	 * Create a blank line.
	 */
	public static ReportRow separator(int colCount) {
		ReportRow row = new ReportRow();
		row.indent = 0;
		row.rowType = RowStyle.SEPARATOR;
		row.setTexts(emptyCells(colCount));
		return row;
	}


	/**
	 * Cells are filled with empty strings, not nulls, so rows built from them pass checkCells.
	 */
	private static String[] emptyCells(int colCount) {
		String[] cells = new String[colCount];
		for( int i = 0; i < cells.length; i++ ) cells[i] = "";
		return cells;
	}


	/**
	 * The heading text goes in the first cell, and all other cells are blank.
	 */
	public static ReportRow minorHeading(String text, int indent, int colCount) {
		ReportRow row = new ReportRow();
		row.rowType = RowStyle.HEADING_MINOR;
		row.indent = indent;
		String[] cells = emptyCells(colCount);
		cells[0] = text;
		row.setTexts(cells);
		return row;
	}


	/**
	 * Create and return a row to be emphasized.
	 */
	public static ReportRow rowOf(RowStyle rowType, String ... cells) {
		ReportRow row = new ReportRow();
		row.rowType = rowType;
		row.emphasized = true;
		row.setTexts(cells);
		return row;
	}

	/**
	 * Create and return a normal row.
	 */
	public static ReportRow plainRow(RowStyle rowType, String ... cells) {
		ReportRow row = new ReportRow();
		row.rowType = rowType;
		row.setTexts(cells);
		return row;
	}

	/** Set the cells from plain texts. */
	public void setTexts(String[] cells) {
		setCells(toCells(cells));
	}

	/** Overwrite all cells with new values. */
	public void setCells(ReportValue[] cells) {
		// Stores the given array itself, so later changes to that array show in this row.
		this.cells = cells;
	}

	private static ReportValue[] toCells(String[] cells) {
		ReportValue[] cs = new ReportValue[cells.length];
		for( int i = 0; i < cells.length; i++ ) {
			cs[i] = ReportValue.fromText(cells[i]);
		}
		return cs;
	}

	/** The text of each cell. */
	public String[] toStrings() {
		// A null cell here causes a NullPointerException.
		String[] ret = new String[cells.length];
		for( int i = 0; i < cells.length; i++ )
			ret[i] = cells[i].toString();
		return ret;
	}


}
