/*
 * Wraps each cell of a block to its available width and then serves the wrapped lines row by row.
 * Each entry of cellRows holds the wrapped lines for one column.
 */
package com.meltalor.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class RowBuilder {
	final ReportTable table;

	List cellRows;

	public RowBuilder(ReportTable table, List cells, ReportFont font,
			Set visibleRows) {
		this.table = table;
		cellRows = new ArrayList();
		// The cell count is checked against the column count first, so every index used below has
		// a matching column.
		table.checkCells(cells, visibleRows);
		for (int i = 0; i < cells.size(); i++) {
			String text = ((CellData) cells.get(i)).text;
			float spanWidth = spanWidth(cells, i);
			cellRows.add(table.newCellLayout().wrapText(spanWidth, text, font));
		}
	}

	/**
	 * Spanned flags of true, true and false with widths 100, 50 and 80 give span widths of 150, 50
	 * and 80.
	 */
	private float spanWidth(List cells, int i) {
		List columns = table.getColumns();
		float width = ((Column) columns.get(i)).width;
		boolean spanned = ((CellData) cells.get(i)).spanned;
		if (spanned) {
			for (int j = i + 1; j < columns.size()
					&& ((CellData) cells.get(j)).spanned; j++) {
				width += ((Column) columns.get(j)).width;
			}
		}
		return width;
	}

	public List rowCells(int lineNumber) {
		List cells = new ArrayList();
		for (int colNumber = 0; colNumber < table.getColumns().size(); colNumber++) {
			cells.add(cellText(lineNumber, colNumber));
		}
		return cells;
	}

	/**
	 * Returns null once this column has no more wrapped lines.
	 */
	private String cellText(int rowNumber, int colNumber) {
		List cell = (List) cellRows.get(colNumber);
		if (rowNumber < cell.size())
			return (String) cell.get(rowNumber);
		else
			return null;
	}

	/**
	 * Returns 0 when every cell wraps to no lines.
	 */
	public int maxRowCount() {
		int count = 0;
		for (Iterator iter = cellRows.iterator(); iter.hasNext();) {
			count = Math.max(count, ((List) iter.next()).size());
		}
		return count;
	}

}
