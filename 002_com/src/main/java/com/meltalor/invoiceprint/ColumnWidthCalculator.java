/*
 * Turns column definitions from either of two sources into report Column objects with computed
 * widths. Both public entry points copy their input into ColumnSpec values and pass them to the
 * shared layout step, which picks left or right alignment and asks computeWidths for one width per
 * column. With a measurer, widths come from measuring the header and cell text of the notice
 * data's lines and are then trimmed to fit the bounds width. Without one, the nominal widths are
 * only scaled.
 */
package com.meltalor.invoiceprint;

import com.meltalor.h.keys.ColumnDefinition;
import com.meltalor.h.receipt.NoticeData;
import com.meltalor.report.CellData;
import com.meltalor.report.Column;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.Rect;
import com.meltalor.report.ReportFont;
import com.meltalor.report.ReportFontSet;
import com.meltalor.report.TextBlock;
import com.meltalor.report.TextMeasurer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColumnWidthCalculator {

	/**
	 * Supplies the fonts and the lines whose cells are measured; each line must hold a cell at
	 * every column index.
	 */
	private final NoticeData data;
	private final TextMeasurer measurer;
	/**
	 * Upper limit for the sum of measured widths, taken from the width of the bounds passed in.
	 */
	private final float maxWidth;
	
	public ColumnWidthCalculator(NoticeData data, TextMeasurer measurer, Rect bounds) {
		this.data = data;
		this.measurer = measurer;
		this.maxWidth = bounds.width;
	}

	/**
	 * Expects business report Column elements. Any other type fails the cast.
	 */
	public List layoutFromTransactions(List columns) {
		List colData = new ArrayList();
		for (Iterator i = columns.iterator(); i.hasNext(); ) {
			com.meltalor.business.report.Column column = (com.meltalor.business.report.Column) i.next();
			colData.add(new ColumnSpec(column.title, column.width, column.rightAligned));
		}
		return layoutColumns(colData);
	}

	/**
	 * Works like the transaction variant, but reads ColumnDefinition elements and uses their label
	 * as the title.
	 */
	public List layoutFromLines(List columns) {
		List colData = new ArrayList();
		for (Iterator i = columns.iterator(); i.hasNext(); ) {
			ColumnDefinition column = (ColumnDefinition) i.next();
			colData.add(new ColumnSpec(column.label, column.width, column.rightAligned));
		}
		return layoutColumns(colData);
	}

	private List layoutColumns(List columns) {		
		List formatedColumns = new ArrayList();
		// widths has one entry per column, in list order, so index i pairs each spec with its
		// width.
		float[] widths = computeWidths(columns);
		for (int i = 0; i < widths.length; i++) {
			ColumnSpec col = (ColumnSpec) columns.get(i);
			HorizontalAlign align = col.rightAligned ? HorizontalAlign.RIGHT : HorizontalAlign.LEFT;
			Column spec = new Column(col.name, widths[i], align, null); 
			formatedColumns.add(spec);
		}
		return formatedColumns;
	}

	private float[] computeWidths(List columns) {
		float[] widths = new float[columns.size()];
		if (measurer == null) {
			// without a measurer, scale the nominal widths
			for (int i = 0; i < widths.length; i++) {
				// Example: a nominal width of 100 becomes 250. This branch does not trim to the
				// bounds width.
				widths[i] = ((ColumnSpec) columns.get(i)).width * 2.5F;
			}
		} else {
			for (int i = 0; i < widths.length; i++) {
				widths[i] = measureColumn(columns, i);
				if (((ColumnSpec) columns.get(i)).rightAligned) {
					// Right-aligned columns never measure under 260, so a short amount column
					// keeps its room before shrinking.
					widths[i] = Math.max(widths[i], 260.0F);
				}
			}
			shrinkToFit(widths);
		}
		return widths;
	}

	private void shrinkToFit(float[] widths) {
		// Takes one unit at a time from the current widest column until the total fits. For
		// example, [400, 400] with a limit of 790 alternates between the two and ends at [395,
		// 395].
		while (totalWidth(widths) > maxWidth) {
			int index = indexOfWidest(widths);
			widths[index]--;
		}
	}

	private static int indexOfWidest(float[] widths) {
		int index = -1;
		float maxValue = Float.MIN_VALUE;
		for (int i = 0; i < widths.length; i++) {
			// The strict comparison keeps the first index when widths tie.
			if (widths[i] > maxValue) {
				maxValue = widths[i];
				index = i;
			}
		}
		return index;
	}

	private static float totalWidth(float[] widths) {
		float width = 0;
		for (int i = 0; i < widths.length; i++) {
			width += widths[i];
		}
		return width;
	}

	private float measureColumn(List columns, int columnIndex) {
		ReportFontSet fontSet = data.getFontSet();
		ReportFont boldFont = fontSet.totalFont;
		float width = measureText(((ColumnSpec) columns.get(columnIndex)).name, measurer, boldFont);
		for (int row = 0; row < data.lines.size(); row++) {
			TextBlock block = (TextBlock) data.lines.get(row);
			// Bold lines are measured with the total font and others with the note font; the
			// widest header or cell wins.
			width = Math.max(width, measureCell(block, columnIndex, block.bold ? boldFont : fontSet.noteFont));
		}
		return width;
	}

	private static float measureText(String text, TextMeasurer measurer, ReportFont font) {
		// Adds 30 units of padding to every measured text.
		return measurer.measureWidth(text, font) + 30.0F;
	}

	private float measureCell(TextBlock block, int columnIndex, ReportFont defaultFont) {
		CellData cell = (CellData) block.cells.get(columnIndex);
		// Spanned cells return 0, so text that spans several columns does not widen this one.
		if (cell.spanned) {
			return 0;
		}
		String txt = cell.text;
		return measureText(txt, measurer, defaultFont);
	}

}
