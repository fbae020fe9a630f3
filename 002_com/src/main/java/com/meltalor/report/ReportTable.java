/*
 * Lays out rows of text for a column table onto a growing list of ReportPage segments, and starts
 * a new segment when the next line would pass the canvas bottom. Each addRows call wraps its cells
 * through RowBuilder, draws optional rules above and below, and writes the wrapped lines column by
 * column, with currentY tracking the position in the last segment. The columns, margins, fonts and
 * page size all come from the canvas. Once finish or getItems runs, PageFiller fills each segment
 * using its index and the segment count, and further addRows calls throw IllegalStateException.
 */
package com.meltalor.report;

import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class ReportTable implements TextSource {
	private PageCanvas canvas;
	private List segments = new ArrayList();
	/**
	 * The y position of the next line in the last segment. It is reset to the top margin each time
	 * a segment starts.
	 */
	private float currentY;
	private final TextMeasurer textMeasurer;
	private boolean finished;
	private final String reportName;
	/**
	 * Measured once in the default font; every border line drawn by drawBorders has this length.
	 */
	private final float numberWidth;

	public ReportTable(String reportName, PageCanvas canvas,
			TextMeasurer textMeasurer) {
		Validate.notNull(reportName);
		Validate.notNull(canvas);
		Validate.notNull(textMeasurer);
		this.reportName = reportName;
		this.canvas = canvas;
		this.textMeasurer = textMeasurer;
		// A first segment is created here, so currentSegment always has a page to return.
		newSegment();
		numberWidth = textMeasurer.measureWidth("9,999,999.99",
				canvas.getDefaultFont());
	}

	public String getReportName() {
		return reportName;
	}

	private void newSegment() {
		segments.add(new ReportPage(canvas.getPageSize()));
		currentY = canvas.getMargins().y;
	}

	public void addRows(TextBlock textBlock, Set visibleRows) {
		if (finished)
			throw new IllegalStateException();
		ReportFont font = textBlock.bold ? canvas.getBoldFont() : canvas
				.getDefaultFont();
		// A highlighted block keeps the family, height and style of the chosen font and changes
		// only its colour.
		if (textBlock.highlighted) {
			Color2 color = new Color2(102, 82, 39);
			font = new ReportFont(font.familyName, font.heightInReportUnits,
					font.style, color);
		}
		RowBuilder builder = new RowBuilder(this, textBlock.cells, font,
				visibleRows);
		int maxRows = builder.maxRowCount();
		// A block whose cells all wrap to no lines draws nothing at all, not even borders or a
		// table bottom.
		if (maxRows == 0)
			return;
		float block = canvas.getCellMarginY();
		float lineHeight = textMeasurer.lineHeight(font);
		// Space is checked for the top padding plus one line, so top borders are not left alone at
		// the foot of a segment. Later lines are checked one at a time inside the loop.
		ensureSpace(block + lineHeight);
		drawBorders(textBlock, false);
		currentY += block;
		for (int i = 0; i < maxRows; i++) {
			ensureSpace(lineHeight);
			List cells = builder.rowCells(i);
			float columnX = canvas.getMargins().x;
			for (int col = 0; col < getColumns().size(); col++) {
				Column column = (Column) getColumns().get(col);
				// Each column's text is positioned within that column's own width, even when it
				// was wrapped to a wider spanned width.
				drawCell(font, columnX, column, (String) cells.get(col));
				columnX += column.width;
			}
			currentY += lineHeight;
		}
		// This bottom padding and the bottom borders are added without a space check;
		// drawTableBottom clamps its own line to the canvas bottom.
		currentY += block;
		drawBorders(textBlock, true);
		if (textBlock.endsTable)
			drawTableBottom();
	}

	private void drawBorders(TextBlock textBlock, boolean bottom) {
		float currentX = canvas.getMargins().x;
		for (int col = 0; col < getColumns().size(); col++) {
			Column column = (Column) getColumns().get(col);
			CellData cell = (CellData) textBlock.cells.get(col);
			if (bottom ? cell.drawBottom : cell.drawTop) {
				// Borders are right-aligned inside the cell. For a column starting at 100 with
				// width 300, a cell margin of 10 and numberWidth 120, the line runs from 270 to
				// 390.
				float x1 = currentX + column.width - canvas.getCellMarginX();
				float x2 = x1 - numberWidth;
				float ruleWidth = canvas.lineWidth(!bottom);
				currentSegment().addLine(x2, currentY, x1, currentY, ruleWidth);
			}
			currentX += column.width;
		}
	}

	/**
	 * When the requested height would pass the canvas bottom, a new segment starts and currentY
	 * goes back to the top margin.
	 */
	private void ensureSpace(float height) {
		if (currentY + height > canvas.getBottom())
			newSegment();
	}

	private void drawCell(ReportFont font, float x, Column column, String text) {
		// A null entry marks a column whose wrapped text has run out of lines before the block's
		// tallest cell.
		if (text == null)
			return;
		float width = textMeasurer.measureWidth(text, font);
		x = alignText(column, x, width);
		PositionedText positionedText = new PositionedText(text, new Point2(x,
				currentY), font);
		currentSegment().addText(positionedText);
	}

	private float alignText(Column column, float x, float textWidth) {
		float cellWidth = column.width;
		HorizontalAlign horizontalAlign = column.alignment;
		return newCellLayout().alignHorizontally(x, cellWidth, textWidth,
				horizontalAlign, true);
	}

	final List getColumns() {
		return canvas.getColumns();
	}

	final PageFiller newCellLayout() {
		return new PageFiller(canvas, textMeasurer);
	}

	private ReportPage currentSegment() {
		return (ReportPage) segments.get(segments.size() - 1);
	}

	public List getItems() {
		finish();
		return Collections.unmodifiableList(segments);
	}

	/**
	 * Running this a second time does nothing. PageFiller is given each page's index together with
	 * the final segment count.
	 */
	public void finish() {
		if (finished)
			return;
		int count = segments.size();
		for (int i = 0; i < count; i++) {
			ReportPage page = (ReportPage) segments.get(i);
			newCellLayout().fill(page, i, count);
		}
		finished = true;
	}

	/**
	 * The number of cells must equal the number of columns. If it does not, the exception message
	 * lists every column title, every cell text and the visible rows.
	 */
	public void checkCells(List texts, Set visibleRows) {
		List columns = getColumns();
		int length = columns.size();
		int length2 = texts.size();
		if (length != length2) {
			StringBuffer errorMsg = new StringBuffer();
			errorMsg.append("numCols " + length + " but numCells = " + length2
					+ ", report = " + getReportName());
			errorMsg.append(LineBreakConstants.SYSTEM_LINE_BREAK);
			for (int i = 0; i < length; i++) {
				errorMsg.append("Col " + (i + 1) + ": "
						+ ((Column) columns.get(i)).title);
				errorMsg.append(LineBreakConstants.SYSTEM_LINE_BREAK);
			}
			for (int i = 0; i < length2; i++) {
				errorMsg.append("Cell " + (i + 1) + ": "
						+ ((CellData) texts.get(i)).text);
				errorMsg.append(LineBreakConstants.SYSTEM_LINE_BREAK);
			}
			errorMsg.append("Visible Rows: " + visibleRows);
			errorMsg.append(LineBreakConstants.SYSTEM_LINE_BREAK);
			throw new IllegalArgumentException(errorMsg.toString());
		}
	}

	private void drawTableBottom() {
		Rect margins = canvas.getMargins();
		// The clamp keeps the closing line at or above the canvas bottom even when the final
		// padding pushed currentY past it.
		float y = Math.min(currentY, canvas.getBottom());
		float width = canvas.lineWidth(true);
		currentSegment().addLine(margins.x, y, margins.x + margins.width, y,
				width);
	}

	public boolean isPortrait() {
		return canvas.isPortrait();
	}

	public int getSegmentCount() {
		return segments.size();
	}
}
