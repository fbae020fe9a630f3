/*
 * Turns CellFormat values into workbook cell styles and reuses one style for all equal formats, so
 * a sheet with many cells creates only one style per distinct look. One bold font and the
 * workbook's data format table are created up front and shared by every style built here.
 */
package com.meltalor.swt.ui.export;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;

import com.meltalor.report.HorizontalAlign;

public class CellStyleCache {
	private final HSSFWorkbook workbook;
	/**
	 * Maps a CellFormat key, compared by equals and hashCode, to the style built for it.
	 */
	private final Map styleCache = new HashMap();
	private final HSSFFont boldFont;
	private final HSSFDataFormat dataFormat;

	public CellStyleCache(HSSFWorkbook workbook) {
		Validate.notNull(workbook);
		this.workbook = workbook;
		boldFont = workbook.createFont();
		boldFont.setBold(true);
		dataFormat = workbook.createDataFormat();
	}

	public HSSFCellStyle getStyle(CellFormat format) {
		// Works only as long as a format used as a key is not changed afterwards.
		HSSFCellStyle style = (HSSFCellStyle)styleCache.get(format);
		if (style == null) {
			style = createStyle(format);
			// Stores a copy as the key, so a caller that reuses and changes its format object for
			// the next cell cannot alter the stored key.
			styleCache.put(format.copy(), style);
		}
		return style;
	}

	private HSSFCellStyle createStyle(CellFormat format) {
		HSSFCellStyle style = workbook.createCellStyle();

		if (format.bold) {
			style.setFont(boldFont);
		}

		style.setAlignment(alignmentCode(format.alignment));

		if (format.bottomBorder) {
			style.setBorderBottom(BorderStyle.THIN);
		}
		if (format.topBorder) {
			style.setBorderTop(BorderStyle.THIN);
		}
		// Runs after the plain border flags, so a thick border wins: the bottom ends up THICK even
		// when bottomBorder also set it THIN, and the top is set to THIN.
		if (format.thickBorder) {
			style.setBorderTop(BorderStyle.THIN);
			style.setBorderBottom(BorderStyle.THICK);
		}

		if (format.dataFormat != null) {
			// getFormat returns the index of an existing format string or adds the string to the
			// workbook.
			style.setDataFormat(dataFormat.getFormat(format.dataFormat));
		}

		if (format.wrapText) {
			style.setWrapText(true);
		}

		style.setBottomBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());

		return style;
	}

	/**
	 * Maps the report's alignment to the POI value; any value other than left, center or right
	 * throws.
	 */
	private HorizontalAlignment alignmentCode(HorizontalAlign alignment) {
		switch (alignment) {
		case LEFT:
			return HorizontalAlignment.LEFT;
		case CENTER:
			return HorizontalAlignment.CENTER;
		case RIGHT:
			return HorizontalAlignment.RIGHT;
		default:
			throw new RuntimeException();
		}
	}
}
