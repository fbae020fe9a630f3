/*
 * Describes how one spreadsheet cell should look: alignment, bold text, top, bottom or thick
 * borders, a number format and text wrapping. Instances serve as keys for cached workbook styles,
 * so two formats with the same settings must compare equal and hash alike.
 */
package com.meltalor.swt.ui.export;

import com.meltalor.report.CellData;
import com.meltalor.report.Column;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.TextBlock;
import com.meltalor.util.ObjectUtil;

public class CellFormat implements Cloneable {
	public HorizontalAlign alignment = HorizontalAlign.LEFT;
	public boolean bold;
	public boolean bottomBorder;
	public boolean topBorder;
	public boolean thickBorder;
	public String dataFormat;
	public boolean wrapText;

	/**
	 * Copies alignment from the column, the bottom border and bold from the text block, and the
	 * top and thick borders from the cell; dataFormat stays null and wrapText stays false until
	 * the caller sets them.
	 */
	public CellFormat(Column column, TextBlock textBlock, CellData cell) {
		this(column.alignment);
		this.bottomBorder = textBlock.endsTable;
		this.topBorder = cell.drawTop;
		this.thickBorder = cell.drawBottom;
		this.bold = textBlock.bold;
	}

	public CellFormat(HorizontalAlign alignment) {
		this.alignment = alignment;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CellFormat)) {
			return false;
		}
		CellFormat other = (CellFormat)obj;
		// Every field takes part, and dataFormat may be null on either side.
		return this.alignment == other.alignment
		    && this.bold == other.bold 
		    && this.bottomBorder == other.bottomBorder 
		    && this.topBorder == other.topBorder
		    && this.thickBorder == other.thickBorder
		    && this.wrapText == other.wrapText
		    && ObjectUtil.equalsNullSafe(dataFormat, other.dataFormat);
	}

	@Override
	public int hashCode() {
		// Uses only alignment, bold and dataFormat, all of which equals also compares, so equal
		// formats always get equal hashes.
		return alignment.hashCode() + (this.bold ? 0 : 1)
				+ (dataFormat == null ? 0 : dataFormat.hashCode());
	}

	/**
	 * A shallow field copy, which is enough because every field is a primitive, an enum or a
	 * String; the wrapping exception cannot occur since the class implements Cloneable.
	 */
	public CellFormat copy() {
		try {
			return (CellFormat)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object clone() {
		return copy();
	}
}
