package com.meltalor.report;

import org.apache.commons.lang.Validate;

/**
 * This class represents the text for a cell within a row. It can handle
 * spanning cells by setting the "spanned" flag: the text of a spanned cell may
 * take the width of the spanned cells directly after it. It also handles the
 * case where borders are required above or below the cell.
 */
public class CellData {
	/**
	 * Never null. All three flags start false.
	 */
	public final String text;

	public boolean drawTop = false;

	public boolean drawBottom = false;

	/**
	 * RowBuilder widens this text over the following columns whose cells are also spanned.
	 */
	public boolean spanned = false;

	public CellData(String text) {
		Validate.notNull(text);
		this.text = text;
	}

}
