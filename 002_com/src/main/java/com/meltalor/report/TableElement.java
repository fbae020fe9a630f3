/*
 * Draws a grid of report cells inside its bounds. Column widths are shared out in proportion to
 * integer span weights, and row edges come from rowY. Rendering draws the outline and the inner
 * grid lines first, then each cell that is present within its computed rectangle. Empty slots in
 * the grid are null and are skipped by rendering, lookup and getCells. getView builds a new table
 * with copied bounds and duplicated cells.
 */
package com.meltalor.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class TableElement extends ReportElement {

	private final ReportCell[][] cells;
	private final int rowCount;
	private final int[] columnSpans;
	private final LineRule repeatMode;

	/**
	 * Defaults to one column, LineRule.ALL and two rows.
	 */
	public TableElement(Rect bounds) {
		this(bounds, new int[] { 1 });
	}

	public TableElement(Rect bounds, int[] columnSpans, ReportCell[][] cells,
			LineRule repeatMode) {
		super(bounds);
		ReportCell[][] reportCells = cells;
		// Each row must have one cell slot per span entry.
		for (int i = 0; i < reportCells.length; i++) {
			ReportCell[] values = reportCells[i];
			Validate.isTrue(values.length == columnSpans.length);
		}
		rowCount = cells.length;
		this.columnSpans = columnSpans;
		this.cells = cells;
		this.repeatMode = repeatMode;
	}

	public TableElement(Rect bounds, int[] columnSpans) {
		this(bounds, columnSpans, LineRule.ALL);
	}

	public TableElement(Rect bounds, int[] columnSpans, LineRule repeatMode) {
		this(bounds, columnSpans, repeatMode, 2);
	}

	public TableElement(Rect bounds, int[] columnSpans, LineRule repeatMode,
			int rowCount) {
		super(bounds);
		Validate.notNull(columnSpans);
		Validate.notNull(repeatMode);
		this.columnSpans = columnSpans;
		this.repeatMode = repeatMode;
		this.rowCount = rowCount;
		// Each row starts with a cell slot for every column, all null until setCell fills them.
		cells = new ReportCell[rowCount][];
		for (int row = 0; row < rowCount; row++)
			cells[row] = new ReportCell[columnCount()];
	}

	private int columnCount() {
		return columnSpans.length;
	}

	protected ReportElement getView() {
		// Every non-null cell is duplicated, so text changes made through the view do not reach
		// this table. The span array is shared, and getColumnSpans hands out only copies of it.
		ReportCell[][] cellsCopy = new ReportCell[cells.length][];
		for (int row = 0; row < cellsCopy.length; row++) {
			cellsCopy[row] = new ReportCell[cells[row].length];
			for (int column = 0; column < cellsCopy[row].length; column++) {
				ReportCell cellToCopy = cells[row][column];
				if (cellToCopy != null)
					cellsCopy[row][column] = cellToCopy.duplicate();
			}
		}

		return new TableElement(getBounds().copy(), columnSpans, cellsCopy,
				repeatMode);
	}

	public void render(PageCanvas page, Map cellValues, Map fonts,
			ReportContext context) {
		// The grid is drawn before the cells, so cell text is painted over the lines.
		drawGrid(page);
		for (int row = 0; row < cells.length; row++) {
			for (int column = 0; column < cells[row].length; column++) {
				ReportCell cell = cells[row][column];
				if (cell == null)
					continue;
				cell.render(page, cellValues, fonts, cellBounds(row, column));
			}
		}
	}

	private Rect cellBounds(int row, int column) {
		return new Rect(columnX(column), rowY(row), columnWidth(column),
				rowHeight(row));
	}

	/**
	 * An index outside the grid throws ArrayIndexOutOfBoundsException.
	 */
	public void setCell(int row, int column, ReportCell cell) {
		cells[row][column] = cell;
	}

	private void drawGrid(PageCanvas page) {
		Rect bounds = getBounds();
		page.addBox(bounds.x, bounds.y, bounds.width, bounds.height,
				repeatMode);
		// Inner lines start at index 1 because addBox already draws the outer edges.
		for (int column = 1; column < columnCount(); column++) {
			float x = columnX(column);
			page.drawLine(x, bounds.y, x, bounds.y + bounds.height, false,
					repeatMode);
		}

		for (int row = 1; row < rowCount; row++) {
			float y = rowY(row);
			page.drawLine(bounds.x, y, bounds.x + bounds.width, y, true,
					repeatMode);
		}
	}

	private float columnWidth(int column) {
		return columnX(column + 1) - columnX(column);
	}

	/**
	 * In a two-row table 200 high, row 0 is 75 and row 1 is 125. In a one-row table, rowY(1) is
	 * the bottom edge, so the single row fills the bounds.
	 */
	private float rowHeight(int row) {
		return rowY(row + 1) - rowY(row);
	}

	// In a two-row table the first row has a fixed height of 75.
	private float rowY(int row) {
		Rect bounds = getBounds();
		if (row == 0)
			return bounds.y;
		else if (rowCount == 2 && row == 1)
			return bounds.y + 75;
		else
			return bounds.y + bounds.height;
	}

	/**
	 * With spans of 1, 2 and 1, x at 0 and width 400, the column edges fall at 0, 100, 300 and
	 * 400.
	 */
	private float columnX(int column) {
		return getBounds().x + sumSpans(column) * getBounds().width
				/ sumSpans(columnCount());
	}

	private float sumSpans(int maxCount) {
		int sum = 0;
		for (int counter = 0; counter < maxCount; counter++)
			sum += columnSpans[counter];

		return sum;
	}

	/**
	 * Columns are scanned in the outer loop and rows in the inner one, and cells hidden for this
	 * repeat state are skipped. Because Rect.contains is half-open, a point on a shared edge
	 * belongs to the cell to its right or below it.
	 */
	public ReportCell cellAt(Point2 point, boolean repeated) {
		for (int column = 0; column < columnCount(); column++)
			for (int row = 0; row < rowCount; row++) {
				ReportCell cell = cells[row][column];
				if (cell == null || !cell.isVisibleFor(repeated))
					continue;
				Rect cellBounds = cellBounds(row, column);
				if (cellBounds.contains(point))
					return cell;
			}

		return null;
	}

	/**
	 * Cells are matched by identity, so an equal but different cell object returns null.
	 */
	public Rect boundsOf(ReportCell cell) {
		for (int column = 0; column < columnCount(); column++)
			for (int row = 0; row < rowCount; row++)
				if (cells[row][column] == cell)
					return cellBounds(row, column);

		return null;
	}

	/**
	 * The list is in column-major order: down the first column, then down the next one.
	 */
	public List getCells() {
		List cellList = new ArrayList();
		for (int column = 0; column < columnCount(); column++)
			for (int row = 0; row < rowCount; row++)
				if (cells[row][column] != null)
					cellList.add(cells[row][column]);

		return cellList;
	}

	public ReportCell[][] getCellGrid() {
		return cells;
	}

	public LineRule getRepeatMode() {
		return repeatMode;
	}

	public int[] getColumnSpans() {
		return (int[]) columnSpans.clone();
	}

	public Point2 getMinimumSize() {
		if (rowCount == 1)
			return new Point2(50, 50);
		else
			return new Point2(150, 125);
	}

	protected Object clone() {
		return getView();
	}

}
