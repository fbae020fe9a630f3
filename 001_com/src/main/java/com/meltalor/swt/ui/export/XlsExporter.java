/*
 * Exports a report as an XLS workbook through Apache POI, along one of two paths. Invoice and
 * receipt reports are poured into a bundled template: the template's first sheet is cloned once
 * per page, bracketed tokens in its cells are replaced by label text or by line-item values, and
 * the master sheet is dropped before writing. Other reports become a plain table with a bold
 * header row, one sheet row per report line, currency-formatted numbers and merged cells for
 * spans. Line items sit in one list that pages consume from the front, so the page count follows
 * from how many line slots each template page holds.
 */
package com.meltalor.swt.ui.export;

import com.meltalor.Log;
import com.meltalor.Main;
import com.meltalor.business.Band;
import com.meltalor.business.documents.ReportLabel;
import com.meltalor.business.documents.Side;
import com.meltalor.h.receipt.ExportStatus;
import com.meltalor.h.receipt.NoticeData;
import com.meltalor.h.receipt.ReceiptReport;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.invoiceprint.InvoiceReport;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.ui.Formats;
import com.meltalor.ui.transactions.DeliveryNoteSelection;
import com.meltalor.ui.transactions.TransactionReport;
import com.meltalor.report.CellData;
import com.meltalor.report.Column;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.PageFiller;
import com.meltalor.report.TextBlock;
import com.meltalor.util.StringUtil;
import com.meltalor.util.io.LineBreakConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.internal.image.FileFormatUtil;
import org.eclipse.swt.internal.image.JPEGFileFormat;
import org.eclipse.swt.internal.image.PNGFileFormat;

/**
 * Supplies the XLS description and extension to ExportJob; saveDocument is the only override and
 * it does not use the export status.
 */
public abstract class XlsExporter extends ExportJob {
	/**
	 * Column names used inside line tokens: a template cell holding "[Qty 3]" marks the quantity
	 * of the third line slot on a page, as built by formatLineToken.
	 */
	private static String qtyToken = "Qty";
	private static String descriptionToken = "Description";
	private static String unitPriceToken = "Unit Price";
	private static String lineTotalToken = "Line Total";
	private static String taxToken = "Tax";
	private static String invIdColToken = "Inv ID Col";
	private static String dateColToken = "Date Col";
	private static String invTotalColToken = "Inv Total Col";
	private static String appliedColToken = "Applied Col";
	private static String otherColToken = "Other Col";
	private static String balanceColToken = "Bal Col";
	private static String refColToken = "Ref Col";

	/**
	 * All names hasLineToken tries; matching is by exact text, so the order here does not matter.
	 */
	private static String[] columnTokens = new String[]{
		qtyToken,
		descriptionToken,
		unitPriceToken,
		lineTotalToken,
		taxToken,
		invIdColToken,
		dateColToken,
		invTotalColToken,
		appliedColToken,
		otherColToken,
		balanceColToken,
		refColToken
	};

	/**
	 * Pattern for tax cells; a stored value of 0.075 displays as 7.5%.
	 */
	private static String percentFormat = "#0.#%";

	/**
	 * Replacement keys whose values are money; fillPage writes these as numeric currency cells
	 * instead of text, or as an empty cell when parsing fails.
	 */
	private static List currencyLabels =
		Arrays.asList(
			new String[] {
				"Subtotal",
				"Tax Total",
				"Total",
				"Paid To Date",
				"Due",
				"Amount"
			});

	public XlsExporter(ContextRegistry registry, boolean open) {
		super(registry, "Microsoft Excel Spreadsheet (*.xls)", "*.xls", open);
	}

	@Override
	protected void saveDocument(ReportBase report, FileOutputStream out, ExportStatus exportStatus) throws IOException {
		Log.info("Saving as XLS");
		writeByType(out, report);
	}

	private void writeByType(FileOutputStream out, ReportBase report) throws IOException {
		// The swap happens before the type check, so the class of the single-row view, not of the
		// original report, picks the path.
		if (report instanceof TransactionReport)
			report = ((TransactionReport) report).getSingleRowView();
		boolean useTemplate = report instanceof InvoiceReport || report instanceof ReceiptReport;

		if (useTemplate)
			writeFromTemplate(out, report);
		else
			writeTable(out, report);
	}

	private void writeFromTemplate(FileOutputStream out, ReportBase report) throws IOException {
		NoticeData notice = report.createData(true, true);
		// Rows are built once up front; each fillPage call removes the rows it places from the
		// front of this list.
		List rows = buildRows(report, notice);

		HSSFWorkbook workbook = loadTemplate(report, notice);
		List pageNoCells = new ArrayList();
		// A value of -1 means no picture, and fillPage then draws no logo.
		int logoId = -1;
		if (notice.getLogo()!= null)
			logoId = addLogoImage(workbook, notice.getLogo());
		// Each call clones the master sheet and fills one page; the loop ends once a page leaves
		// no rows pending or has no line slots at all.
		while (fillPage(notice, rows, workbook, pageNoCells, logoId))
			;

		// Page numbers are written only after all pages exist, because the format takes the total
		// page count; the cells were collected in page order, so index i is the page's zero-based
		// position.
		String pageFormat = nullToEmpty((String) notice.getResolvedLabels().get(ReportLabel.PAGE));
		int pageCount = pageNoCells.size();
		for (int i = 0; i < pageCount; i++) {
			HSSFCell cell = (HSSFCell) pageNoCells.get(i);
			cell.setCellValue(new HSSFRichTextString(PageFiller.replacePlaceholders(pageFormat, i, pageCount)));
		}
		// The master sheet is removed last because every page was cloned from it; the pages keep
		// the names given at cloning.
		workbook.removeSheetAt(0);

		workbook.write(out);
	}

	private int addLogoImage(HSSFWorkbook workbook, Band logo) throws IOException {
		// The whole image is read into memory because the bytes are sniffed first and may then be
		// decoded a second time.
		byte[] imageData = IOUtils.toByteArray(logo.openStream());
		Class type = FileFormatUtil.formatOf(new ByteArrayInputStream(imageData));
		// An unrecognised format yields -1, so the logo is skipped rather than failing the export.
		if (type == null)
			return -1;
		int logoType;
		if (type == PNGFileFormat.class)
			logoType = HSSFWorkbook.PICTURE_TYPE_PNG;
		else if (type == JPEGFileFormat.class)
			logoType = HSSFWorkbook.PICTURE_TYPE_JPEG;
		else {
			// other image formats are converted to PNG
			ImageLoader loader = new ImageLoader();
			// Any other format is decoded by SWT and re-encoded, so the workbook only ever
			// receives PNG or JPEG bytes.
			loader.load(new ByteArrayInputStream(imageData));
			ByteArrayOutputStream converted = new ByteArrayOutputStream();
			loader.save(converted, SWT.IMAGE_PNG);
			imageData = converted.toByteArray();
			logoType= HSSFWorkbook.PICTURE_TYPE_PNG;
		}
		// The returned picture index is the logoId that fillPage later anchors.
		return workbook.addPicture(imageData, logoType);
	}

	/**
	 * Fills one cloned page and returns whether another page is needed. Each cell is matched as
	 * the continued marker, logo or page-number placeholder, a line token for the current slot, or
	 * a "[key]" label from buildReplacements; anything else stays as the template has it.
	 */
	private boolean fillPage(NoticeData notice, List rows, HSSFWorkbook workbook, List pageNoCells, int logoId) {

		// The clone is appended after the existing sheets, so the first call gets index 1, the
		// second index 2, and so on.
		HSSFSheet sheet = workbook.cloneSheet(0);
		HSSFRow continuedRow = null;
		HSSFCell logoCell = null;
		List removeRows = new ArrayList();

		int pageIndex = workbook.getSheetIndex(sheet);
		// Pages are named by that index, giving "Page 1", "Page 2" in order.
		workbook.setSheetName(pageIndex, "Page " + pageIndex);
		HSSFDataFormat dataFormat = workbook.createDataFormat();

		// The replacements are rebuilt from the same labels on every page.
		Map replacements = buildReplacements(notice.getResolvedLabels());

		// Counts line slots on this page from 1, so "[Qty 1]" takes the first pending row whatever
		// page it is on.
		int lineNo = 1;
		for (Iterator rowIt = sheet.rowIterator(); rowIt.hasNext();) {
			HSSFRow row = (HSSFRow) rowIt.next();
			boolean isDataRow = false;
			// The continued row itself is set while its cells are scanned below, so only the rows
			// after it are collected here.
			if (continuedRow != null)
				removeRows.add(row);

			for (Iterator cellIt = row.cellIterator(); cellIt.hasNext();) {
				HSSFCell cell = (HSSFCell) cellIt.next();
				String cellText = cell.getRichStringCellValue().getString();
				if (cellText.equals("[Continued]")) {
					// The marker is looked up directly by key rather than through the "[key]"
					// loop.
					cell.setCellValue(new HSSFRichTextString((String) replacements.get("PageContinuedLabel")));
					continuedRow = row;
				} else {

					if (cellText.equals("[Logo Image]")) {
						cell.setCellValue(new HSSFRichTextString(""));
						// The placeholder is blanked but its cell is kept as the anchor for the
						// picture.
						logoCell = cell;
					}
					if (cellText.equals("[Page No]"))
						pageNoCells.add(cell);
					else {
						// Only tokens numbered with the current lineNo match; lineNo rises after
						// each data row, so template slots must run 1, 2, 3 down the sheet.
						if (hasLineToken(cellText, lineNo)) {
							fillToken(rows, cell, lineNo, dataFormat);
							isDataRow = true;
						} else {
							for (Iterator it = replacements.entrySet().iterator(); it.hasNext();) {
								Map.Entry entry = (Map.Entry) it.next();
								String key = "[" + (String) entry.getKey() + "]";
								// Replacement values are never null here, since buildReplacements
								// passes every one through nullToEmpty.
								if (key.equals(cellText) && entry.getValue() != null) {
									if (isCurrencyLabel((String) entry.getKey()))
										setCurrencyCell(cell, dataFormat, (String) entry.getValue());
									else {
										// Text values get their line breaks turned into "\n" so
										// multi-line labels keep their breaks inside the cell.
										String normalizedText = normalizeLineBreaks((String) entry.getValue());
										cell.setCellValue(new HSSFRichTextString(normalizedText));
									}
								}
							}
						}
					}
				}
			}

			if (isDataRow) {
				// The guard lets slots beyond the last row stay blank: with no rows left,
				// fillToken writes blanks from firstRowOrEmpty and nothing is removed.
				if (!rows.isEmpty())
					rows.remove(0);
				lineNo++;
			}
		}

		// Another page follows only if this page had a line slot and rows remain. For example, 25
		// rows on a 10-slot template fill pages of 10, 10 and 5, and the third page returns false;
		// a template with no line slots always ends after one page.
		boolean hasNextPage = lineNo != 1 && !rows.isEmpty();
		if (hasNextPage) {
			if (!removeRows.isEmpty()) {
				for (Iterator it = removeRows.iterator(); it.hasNext();) {
					HSSFRow row = (HSSFRow) it.next();
					// While continuing, everything below the continued marker is dropped along
					// with the merged regions that start in those rows, so the marker ends the
					// page.
					sheet.removeRow(row);
					removeMergedRegionsInRow(sheet, row);
				}
			}

		} else if (continuedRow != null) {
			// On the last page the marker row goes instead, and the rows below it, up to 1000 of
			// them, move up one so no blank row is left.
			sheet.removeRow(continuedRow);
			removeMergedRegionsInRow(sheet, continuedRow);
			int rowNum = continuedRow.getRowNum();
			sheet.shiftRows(rowNum + 1, rowNum + 1000, -1, true, true);
		}

		// The logo goes only on the first page, index 1, and only when the template has the
		// placeholder and the image was added.
		if (pageIndex == 1 && logoCell != null && logoId != -1) {
			// Width over height, so a 200 by 100 image gives 2.0.
			float imageAspect = (float) notice.getLogo().getWidth() / notice.getLogo().getHeight();
			// If the logo cell is not the top-left cell of a merged region, the box is that single
			// cell.
			CellRangeAddress region = findMergedRegion(sheet, logoCell);

			HSSFPatriarch drawing = sheet.createDrawingPatriarch();
			float boxPoints = 0;
			float defaultRowHeight = sheet.getDefaultRowHeightInPoints();
			for (int i = region.getFirstRow(); i <= region.getLastRow(); i++) {
				HSSFRow row = sheet.getRow(i);
				// The box height is the sum of its rows' heights in points; a row whose raw height
				// reads 255 counts at the sheet default.
				boxPoints += row.getHeight() == 255 ? defaultRowHeight : row.getHeightInPoints();
			}

			// points to pixels at 96 dpi
			float boxWidthPixels = boxPoints * (96f / 72f);

			// The picture width follows from the box height and the aspect ratio. The loop then
			// walks left from the region's last column, subtracting whole column widths while the
			// rest is wider than the column. With 5000 left and columns of 3000 and 4000, it
			// subtracts 3000 and stops in the 4000 column with 2000 left.
			float remainingImageWidth = boxWidthPixels * imageAspect * 40.29f;
			int visibleColumn = region.getLastColumn();
			while (visibleColumn >= 0 && remainingImageWidth > sheet.getColumnWidth(visibleColumn)) {
				remainingImageWidth -= sheet.getColumnWidth(visibleColumn);
				visibleColumn--;
			}
			// If the picture is wider than every column up to the sheet's left edge, no picture is
			// drawn.
			if (visibleColumn >= 0) {
				// start the picture part way into the leftmost column it reaches
				int cropFactor = (int) (1023f * (1f - remainingImageWidth / sheet.getColumnWidth(visibleColumn)));
				drawing.createPicture(
					new HSSFClientAnchor(
						cropFactor, 
						0,
						0,
						0,
						(short) visibleColumn,
						(short) region.getFirstRow(),
						(short) (region.getLastColumn() + 1),
						(short) (region.getLastRow() + 1)),
					logoId);
			}
		}

		return hasNextPage;
	}
	
	private boolean isCurrencyLabel(String s) {
		// Exact, case-sensitive match against the replacement key without brackets.
		return currencyLabels.contains(s);
	}

	private CellRangeAddress findMergedRegion(HSSFSheet sheet, HSSFCell cell) {
		int row = cell.getRowIndex();
		int col = cell.getColumnIndex();

		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress region = sheet.getMergedRegion(i);
			// Only a region whose top-left corner is this cell counts; a cell deeper inside a
			// region falls through to the one-cell range.
			if (region.getFirstRow() == row && region.getFirstColumn() == col)
				return region;
		}

		return new CellRangeAddress(row, row, col, col);
	}

	private void removeMergedRegionsInRow(HSSFSheet sheet, HSSFRow row) {
		// Walks backward because removing a region shifts the indices of later ones; only regions
		// that start in the row are removed.
		for (int i = sheet.getNumMergedRegions() - 1; i >= 0; i--) {
			CellRangeAddress range = sheet.getMergedRegion(i);
			if (range.getFirstRow() == row.getRowNum())
				sheet.removeMergedRegion(i);
		}
	}

	/**
	 * Turns each notice line into a list of strings indexed as fillToken expects. Receipt lines
	 * are taken as they come, invoice lines are reordered by alignment, and any other report type
	 * adds no rows.
	 */
	private List buildRows(ReportBase report, NoticeData notice) {
		List result = new ArrayList();
		for (Iterator it = notice.lines.iterator(); it.hasNext();) {
			TextBlock row = (TextBlock) it.next();

			if (report instanceof ReceiptReport)
				addPlainRow(result, row);
			else if (report instanceof InvoiceReport) {
				Side columnAlignment = ((InvoiceReport) report).getLineAlignment();
				addAlignedRow(result, row, columnAlignment);
			}

		}

		return result;
	}

	private void addPlainRow(List result, TextBlock row) {
		// Receipt lines keep getLines' order, which fillToken reads through the payment-column
		// indices 0 to 6.
		result.add(row.getLines());
	}

	private void addAlignedRow(List result, TextBlock row, Side columnAlignment) {
		// A two-cell line holds only quantity and description, so price, total and tax become
		// blank.
		boolean oneLineItem = row.cells.size() == 2;
		
		String qty;
		String desc;
		String unit;
		String total;
		String tax;
		
		// Left alignment has quantity in cell 0; right alignment has description there. Any other
		// side throws.
		switch(columnAlignment) {
			case LEFT:
				qty = ((CellData) row.cells.get(0)).text;
				desc = ((CellData) row.cells.get(1)).text;
				unit = oneLineItem? "" : ((CellData) row.cells.get(2)).text;
				total = oneLineItem? "" : ((CellData) row.cells.get(3)).text;
				tax  = oneLineItem ? "" : ((CellData) row.cells.get(4)).text;
				break;
			case RIGHT:
				qty = ((CellData) row.cells.get(1)).text;
				desc = ((CellData) row.cells.get(0)).text;
				unit = oneLineItem? "" : ((CellData) row.cells.get(2)).text;
				total = oneLineItem? "" : ((CellData) row.cells.get(3)).text;
				tax  = oneLineItem ? "" : ((CellData) row.cells.get(4)).text;
				break;
			default:
				throw new IllegalArgumentException(columnAlignment.toString());
		}

		// Long descriptions are wrapped at 65 characters; the first piece carries the item's
		// values and each further piece is its own row with only text in the description slot, so
		// an item that wraps into three pieces uses three line slots.
		List wordWrapped = StringUtil.wordWrap(desc, 65);
		for (int i = 0; i < wordWrapped.size(); i++) {
			String item = (String) wordWrapped.get(i);
			if (i == 0)
				result.add(Arrays.asList(new String[] { qty, item, unit, total, tax }));
			else
				result.add(Arrays.asList(new String[] { "", item, "", "", "", "" }));
		}
	}

	/**
	 * Writes one token from the first pending row. Invoice slots use indices 0 to 4 for quantity,
	 * description, unit price, line total and tax; payment slots use 0 to 6 for id, date,
	 * reference, invoice total, applied, other and balance.
	 */
	private void fillToken(List rows, HSSFCell cell, int lineNo, HSSFDataFormat dataFormat) {
		String cellText = cell.getRichStringCellValue().getString();
		List row = firstRowOrEmpty(rows);

		if (cellText.equals(formatLineToken(lineNo, qtyToken)))
			setNumberCell(cell, dataFormat, (String) row.get(0));
		else if (cellText.equals(formatLineToken(lineNo, descriptionToken)))
			cell.setCellValue(new HSSFRichTextString((String) row.get(1)));
		else if (cellText.equals(formatLineToken(lineNo, unitPriceToken)))
			setCurrencyCell(cell, dataFormat, (String) row.get(2));
		else if (cellText.equals(formatLineToken(lineNo, lineTotalToken)))
			setCurrencyCell(cell, dataFormat, (String) row.get(3));
		else if (cellText.equals(formatLineToken(lineNo, taxToken)))
			setPercentCell(cell, dataFormat, (String) row.get(4));
		else if (cellText.equals(formatLineToken(lineNo, invIdColToken)))
			cell.setCellValue(new HSSFRichTextString((String) row.get(0)));
		else if (cellText.equals(formatLineToken(lineNo, dateColToken)))
			cell.setCellValue(new HSSFRichTextString((String) row.get(1)));
		else if (cellText.equals(formatLineToken(lineNo, refColToken)))
			cell.setCellValue(new HSSFRichTextString((String) row.get(2)));
		else if (cellText.equals(formatLineToken(lineNo, invTotalColToken)))
			setCurrencyCell(cell, dataFormat, (String) row.get(3));
		else if (cellText.equals(formatLineToken(lineNo, appliedColToken)))
			setCurrencyCell(cell, dataFormat, (String) row.get(4));
		else if (cellText.equals(formatLineToken(lineNo, otherColToken)))
			setCurrencyCell(cell, dataFormat, (String) row.get(5));
		else if (cellText.equals(formatLineToken(lineNo, balanceColToken)))
			setCurrencyCell(cell, dataFormat, (String) row.get(6));
		else
			throw new IllegalArgumentException("Unknown line token: " + cell);
	}

	/**
	 * Writes the parsed amount as a number displayed with currencyFormat; text that does not parse
	 * leaves an empty text cell.
	 */
	private void setCurrencyCell(HSSFCell cell, HSSFDataFormat dataFormat, String text) {
		try {
			BigDecimal numeric = Formats.parseMoney(text, true).toDecimal(true);
			HSSFCellStyle curStyle = cell.getCellStyle();
			curStyle.setDataFormat(dataFormat.getFormat(currencyFormat()));
			cell.setCellStyle(curStyle);
			cell.setCellValue(numeric.doubleValue());
		} catch (ParseException e) {
			cell.setCellValue(new HSSFRichTextString(""));
		}
	}

	private void setPercentCell(HSSFCell cell, HSSFDataFormat dataFormat, String text) {
		try {
			// Stores the parsed rate's decimal value, shown with percentFormat; a parse failure
			// leaves the cell empty.
			BigDecimal numeric = Formats.parseRate(text).toDecimal();
			HSSFCellStyle curStyle = cell.getCellStyle();
			curStyle.setDataFormat(dataFormat.getFormat(percentFormat));
			cell.setCellStyle(curStyle);
			cell.setCellValue(numeric.doubleValue());
		} catch (ParseException e) {
			cell.setCellValue(new HSSFRichTextString(""));
		}
	}

	private void setNumberCell(HSSFCell cell, HSSFDataFormat dataFormat, String text) {
		// A null from parseAmount leaves an empty text cell; otherwise the number is shown in the
		// General format.
		BigDecimal numeric = Formats.parseAmount(text);
		if (numeric == null)
			cell.setCellValue(new HSSFRichTextString(""));
		else {
			HSSFCellStyle curStyle = cell.getCellStyle();
			curStyle.setDataFormat(dataFormat.getFormat("General"));
			cell.setCellStyle(curStyle);
			cell.setCellValue(numeric.doubleValue());
		}
	}

	private List firstRowOrEmpty(List rows) {
		// Seven blanks cover the highest index fillToken reads, 6 for the balance column.
		return rows.isEmpty() ? Arrays.asList(new String[] { "", "", "", "", "", "", "" }) : (List) rows.get(0);
	}

	private boolean hasLineToken(String cellText, int lineNo) {
		for (int i = 0; i < columnTokens.length; i++)
			if (cellText.equals(formatLineToken(lineNo, columnTokens[i])))
				return true;
		return false;
	}

	private String formatLineToken(int lineNo, String column) {
		// For lineNo 3 and "Unit Price" this gives "[Unit Price 3]".
		return "[" + column + " " + lineNo + "]";
	}

	/**
	 * Maps the text a template places in brackets to resolved label text; every value passes
	 * through nullToEmpty, so a missing label blanks its placeholder instead of leaving the token.
	 */
	private Map buildReplacements(Map label) {
		Map result = new HashMap();
		result.put("Doc ID", nullToEmpty((String) label.get(ReportLabel.ID)));
		result.put("Date", nullToEmpty((String) label.get(ReportLabel.DATE)));
		result.put("Counterparty Address", nullToEmpty((String) label.get(ReportLabel.COUNTERPARTY_ADDRESS)));
		result.put("Business Name", nullToEmpty((String) label.get(ReportLabel.COMPANY_NAME)));
		result.put("Business Details", nullToEmpty((String) label.get(ReportLabel.COMPANY_ADDRESS)));
		result.put("Counterparty Ref", nullToEmpty((String) label.get(ReportLabel.COUNTERPARTY_REF)));
		result.put("Terms", nullToEmpty((String) label.get(ReportLabel.CREDIT_TERMS)));
		result.put("Comments", nullToEmpty((String) label.get(ReportLabel.COMMENTS)));
		result.put("Other Information", nullToEmpty((String) label.get(ReportLabel.EXTRA_INFO)));
		result.put("Subtotal", nullToEmpty((String) label.get(ReportLabel.SUBTOTAL)));
		result.put("Tax Total", nullToEmpty((String) label.get(ReportLabel.TAX_TOTAL)));
		result.put("Total", nullToEmpty((String) label.get(ReportLabel.TOTAL)));
		result.put("Paid To Date", nullToEmpty((String) label.get(ReportLabel.PAID)));
		result.put("Due", nullToEmpty((String) label.get(ReportLabel.BALANCE)));
		result.put("Amount", nullToEmpty((String) label.get(ReportLabel.AMOUNT)));
		result.put("Memo", nullToEmpty((String) label.get(ReportLabel.MEMO)));

		result.put("Title", nullToEmpty((String) label.get(ReportLabel.TITLE)));
		result.put("Doc ID Label", nullToEmpty((String) label.get(ReportLabel.ID_LABEL)));
		result.put("Date Label", nullToEmpty((String) label.get(ReportLabel.DATE_LABEL)));
		result.put("Page Label", nullToEmpty((String) label.get(ReportLabel.PAGE_LABEL)));
		result.put("Counterparty Address Label", nullToEmpty((String) label.get(ReportLabel.COUNTERPARTY_ADDRESS_LABEL)));
		result.put("Counterparty Ref Label", nullToEmpty((String) label.get(ReportLabel.COUNTERPARTY_REF_LABEL)));
		result.put("Terms Label", nullToEmpty((String) label.get(ReportLabel.CREDIT_TERMS_LABEL)));
		result.put("Qty", nullToEmpty((String) label.get(ReportLabel.QUANTITY_COL)));
		result.put("Description", nullToEmpty((String) label.get(ReportLabel.DESCRIPTION_COL)));
		result.put("Unit Price", nullToEmpty((String) label.get(ReportLabel.UNIT_PRICE_COL)));
		result.put("Line Total", nullToEmpty((String) label.get(ReportLabel.TOTAL_COL)));
		result.put("Tax", nullToEmpty((String) label.get(ReportLabel.TAX_COL)));
		result.put("PageContinuedLabel", nullToEmpty((String) label.get(ReportLabel.CONTINUED_NEXT_PAGE)));

		result.put("Subtotal Label", nullToEmpty((String) label.get(ReportLabel.SUBTOTAL_LABEL)));
		result.put("Tax Total Label", nullToEmpty((String) label.get(ReportLabel.TAX_TOTAL_LABEL)));
		result.put("Total Label", nullToEmpty((String) label.get(ReportLabel.TOTAL_LABEL)));
		result.put("Paid Label", nullToEmpty((String) label.get(ReportLabel.PAID_LABEL)));
		result.put("Due Label", nullToEmpty((String) label.get(ReportLabel.BALANCE_LABEL)));
		result.put("Amount Label", nullToEmpty((String) label.get(ReportLabel.AMOUNT_LABEL)));
		result.put("Memo Label", nullToEmpty((String) label.get(ReportLabel.MEMO_LABEL)));
		result.put("Apply Label", nullToEmpty((String) label.get(ReportLabel.PAYMENT_TABLE_LABEL)));
		result.put("Inv ID Col", nullToEmpty((String) label.get(ReportLabel.ID_COL)));
		result.put("Inv Total Col", nullToEmpty((String) label.get(ReportLabel.TOTAL_COL)));
		result.put("Date Col", nullToEmpty((String) label.get(ReportLabel.DATE_COL)));
		result.put("Applied Col", nullToEmpty((String) label.get(ReportLabel.APPLIED_COL)));
		result.put("Other Col", nullToEmpty((String) label.get(ReportLabel.OTHER_PAYMENTS_COL)));
		result.put("Bal Col", nullToEmpty((String) label.get(ReportLabel.BALANCE_COL)));
		result.put("Ref Col", nullToEmpty((String) label.get(ReportLabel.COUNTERPARTY_REF_COL)));
		return result;
	}

	private String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	private HSSFWorkbook loadTemplate(ReportBase report, NoticeData notice) {
		// The path is resolved relative to Main's package; a read failure becomes a
		// RuntimeException without the cause attached.
		InputStream templateStream = Main.class.getResourceAsStream("templates/" + templateName(report, notice));
		try {
			return new HSSFWorkbook(templateStream);
		} catch (IOException e) {
			throw new RuntimeException("Could not read template");
		}
	}

	private String templateName(ReportBase report, NoticeData notice) {
		// The delivery note check comes first, so a delivery note selection gets its own template
		// whatever other type it also has.
		if (report instanceof DeliveryNoteSelection) {
			Side side = ((DeliveryNoteSelection) report).getLineAlignment();
			switch(side) {
				case LEFT:
					return "delivery_note_template-left.xls";
				case RIGHT:
					return "delivery_note_template-right.xls";
				default:
					break;
			}
		}
		if (report instanceof ReceiptReport)
			return notice.lines.isEmpty() ? "receipt_template.xls" : "invoice_payment_template.xls";
		if (report instanceof InvoiceReport) {
			Side side = ((InvoiceReport) report).getLineAlignment();
			switch (side) {
				case LEFT:
					return "invoice_template-left.xls";
				case RIGHT:
					return "invoice_template-right.xls";
				default:
					break;
			}
		}
		// The message names the notice data's class, not the report's.
		throw new IllegalArgumentException(String.format("Couldn't find template for (%s)", notice.getClass().getCanonicalName()));
	}

	private void writeTable(FileOutputStream out, ReportBase report) throws IOException {
		// Column layout comes from the same notice data the rows come from.
		NoticeData notice = report.createData(false, true);
		List columns = report.getColumns(notice);
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet(sanitizeSheetName(report.getFileName()));
		CellStyleCache styleFactory = new CellStyleCache(workbook);

		HSSFRow row = sheet.createRow(0);
		for (int col = 0; col < columns.size(); col++) {
			Column column = (Column) columns.get(col);
			HSSFCell cell = row.createCell(col);
			cell.setCellValue(new HSSFRichTextString(column.title));
			// Header cells take the column's alignment plus bold text and a bottom border.
			CellFormat format = new CellFormat(column.alignment);
			format.bold = true;
			format.bottomBorder = true;
			cell.setCellStyle(styleFactory.getStyle(format));
			// Width is the report column width times 16.
			sheet.setColumnWidth(col, (int) (column.width * 16));
		}

		for (int i = 0; i < notice.lines.size(); i++) {
			TextBlock reportRow = (TextBlock) notice.lines.get(i);
			// Data rows start at sheet row 1, below the header; each line must have at least as
			// many cells as there are columns.
			HSSFRow sheetRow = sheet.createRow(i + 1);
			for (int cellNo = 0; cellNo < columns.size(); cellNo++) {
				Column reportColumn = (Column) columns.get(cellNo);
				CellData reportCell = (CellData) reportRow.cells.get(cellNo);
				BigDecimal numeric = parseNumericValue(reportColumn, reportCell);

				CellFormat format = new CellFormat(reportColumn, reportRow, reportCell);
				// A parsed number gets the currency format; text with a system line break is set
				// to wrap so its lines show.
				if (numeric != null)
					format.dataFormat = currencyFormat();
				else if(reportCell.text.indexOf(LineBreakConstants.SYSTEM_LINE_BREAK) != -1)
					format.wrapText = true;
				HSSFCell cell = sheetRow.createCell(cellNo);
				cell.setCellStyle(styleFactory.getStyle(format));

				if (numeric == null) {
					String normalizedText = normalizeLineBreaks(reportCell.text);
					cell.setCellValue(new HSSFRichTextString(normalizedText));
				} else
					cell.setCellValue(numeric.doubleValue());

				// An empty spanned cell lies in the region of the text before it; a region takes two cells or more.
				if (reportCell.spanned && reportCell.text.length() > 0) {
					// Takes this cell and the run of empty cells after it; cells "Total", "", "",
					// "5" with the first spanned merge columns 0 to 2.
					CellRangeAddress span = spanForEmptyCells(reportRow, cellNo, i + 1);
					if (span.getNumberOfCells() > 1)
						sheet.addMergedRegion(span);
				}
			}
		}

		workbook.write(out);
	}

	/**
	 * Drops the characters []:?/\* and cuts the result to 31 characters, so "Sales: Q1/Q2" becomes
	 * "Sales Q1Q2".
	 */
	private String sanitizeSheetName(String fileName) {
		StringBuffer sane = new StringBuffer();
		for (int i = 0; i < fileName.length(); i++) {
			char c = fileName.charAt(i);
			switch (c) {
				case '[' :
				case ']' :
				case ':' :
				case '?' :
				case '/' :
				case '\\' :
				case '*' :
					break;
				default :
					sane.append(c);
			}
		}
		
		if (sane.length() > 31)
			sane.setLength(31);

		return sane.toString();
	}

	/**
	 * Turns the shared currency pattern into a sheet format by replacing the generic currency sign
	 * with the real symbol in quotes, so a pattern of a currency sign followed by #,##0.00 with a
	 * dollar symbol becomes "$"#,##0.00.
	 */
	private static String currencyFormat() {
		String numberFormat = Formats.currencyFormat.toPattern();
		String currencySymbol = Formats.currencyFormat.getDecimalFormatSymbols().getCurrencySymbol();
		String escapedSymbol = Character.toString('\u00A4');
		return numberFormat.replace(escapedSymbol, '"' + currencySymbol + '"');
	}
	
	private String normalizeLineBreaks(String text) {
		// The system separator is used as a regular expression pattern, and each match becomes
		// "\n".
		return text.replaceAll(LineBreakConstants.SYSTEM_LINE_BREAK, "\n");
	}

	/**
	 * Only right-aligned, non-empty cells that parse as money are numeric; text such as a date in
	 * a right-aligned column fails to parse and stays text.
	 */
	private BigDecimal parseNumericValue(Column reportColumn, CellData reportCell) {
		if (reportColumn.alignment != HorizontalAlign.RIGHT)
			return null;
		if (reportCell.text.length() == 0)
			return null;
		try {
			return Formats.parseMoney(reportCell.text, true).toDecimal(true);
		} catch (ParseException e) {
			return null;
		}
	}

	private CellRangeAddress spanForEmptyCells(TextBlock reportRow, int cellNo, int rowNo) {
		int endCell = cellNo + 1;
		// Stops at the first non-empty cell or the end of the line; the region then ends on the
		// last empty cell, or on the start cell itself when none follow.
		while (endCell < reportRow.cells.size() && ((CellData) reportRow.cells.get(endCell)).text.length() == 0)
			endCell++;
		
		return new CellRangeAddress(rowNo, rowNo, cellNo, endCell - 1);
	}
}
