/*
 * Turns report data into laid-out pages for the preview, printer or PDF. Subclasses supply the
 * data through createData, the print area, the columns and, for lists, the header drawing in
 * fillPage. render then either lets the document's template draw the page or builds a list page,
 * and pours the visible rows into a ReportTable. The protected helpers place header, title,
 * headings, totals and footer at fixed coordinates, reading their texts from the data's header map
 * by key, so a missing key prints as empty text. The static helpers build font sets, contact
 * labels and field values for subclasses.
 */
package com.meltalor.h.receipt;

import com.meltalor.business.Band;
import com.meltalor.business.BalanceProvider;
import com.meltalor.business.Contact2;
import com.meltalor.business.documents.DocumentField;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.FontId;
import com.meltalor.business.documents.TextLabel;
import com.meltalor.report.AccountLabel;
import com.meltalor.report.Column;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.LineRule;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Point2;
import com.meltalor.report.Rect;
import com.meltalor.report.ReportFont;
import com.meltalor.report.ReportFontSet;
import com.meltalor.report.ReportTable;
import com.meltalor.report.TextBlock;
import com.meltalor.report.TextElement;
import com.meltalor.report.TextMeasurer;
import com.meltalor.report.TextSource;
import com.meltalor.report.VerticalAlignment;
import com.meltalor.ui.IconFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Something the user can print, preview, save as PDF or export: a document drawn on its page
 * layout, or a list drawn as a table under a page header. Coordinates are tenths of a millimetre
 * on an A4 page.
 */
public abstract class ReportBase {

	/**
	 * Width then height in tenths of a millimetre; addSignature takes the height as the right edge
	 * for landscape.
	 */
	private static final Point2 PORTRAIT_PAGE = new Point2(2100, 2970);

	/**
	 * Builds what is printed. With standardLayout the document type's standard layout is used, as
	 * the spreadsheet templates are; single asks for one item where a report covers several.
	 */
	public abstract NoticeData createData(boolean standardLayout, boolean single);

	/**
	 * The name of the job and of the saved file.
	 */
	public abstract String getFileName();

	/**
	 * The name under which the report is offered for selection.
	 */
	public String getReportName() {
		// Falls back to the file name, so a subclass that overrides only getFileName changes both.
		return getFileName();
	}

	/**
	 * The area of the page the table rows fill.
	 */
	protected abstract Rect getPrintArea();

	/**
	 * Draws the page header and footer of a list; documents draw from their layout instead.
	 */
	public abstract void fillPage(NoticeData data, PageCanvas page);

	/**
	 * The columns of the table, as Column objects.
	 */
	protected abstract List buildColumns(NoticeData data, TextMeasurer measurer);

	/**
	 * Only the list path of render uses this size; a document's template page does not ask for it.
	 */
	protected Point2 getPageSize() {
		return PORTRAIT_PAGE;
	}

	/**
	 * Why the report cannot be produced now, or null when it can.
	 */
	public String getBlockReason() {
		return null;
	}

	public boolean isAvailable() {
		return getBlockReason() == null;
	}

	/**
	 * Why the report cannot go to a spreadsheet, or null when it can.
	 */
	public String getStatusMessage() {
		// Falls back to the print block reason, so overriding getBlockReason also blocks the
		// spreadsheet unless this is overridden too.
		return getBlockReason();
	}

	public boolean isExcelAvailable() {
		return getStatusMessage() == null;
	}

	/**
	 * The document type whose layout the report prints on, or null for a list.
	 */
	public DocumentType getNoticeType() {
		return null;
	}

	public Map<EmailField, String> getEmailTemplate() {
		// Unless overridden, a fresh map with empty To, Subject and Body texts.
		return defaultEmailTemplate();
	}

	/**
	 * The thumbnail shown when the report is offered for selection.
	 */
	public IconFile getReportType() {
		return IconFile.PAGE_LIST_THUMBNAIL;
	}

	public boolean isCompact() {
		return true;
	}

	public boolean supportsPrinting() {
		return true;
	}

	/**
	 * True when the list has more columns than a page can take, so only the first ones print.
	 */
	public boolean isMultiPage() {
		return false;
	}

	/**
	 * The columns at their nominal widths, as a spreadsheet takes them.
	 */
	public List getColumns(NoticeData data) {
		// buildColumns gets a null measurer here, whereas render passes a real one and then
		// rescales the result with fitColumns.
		return buildColumns(data, null);
	}

	public TextSource render(TextMeasurer measurer) {
		return render(measurer, false, false);
	}

	/**
	 * Lays the report out into pages. A document's rows fill the table of its layout; a list's
	 * rows fill the print area under the header that fillPage draws.
	 */
	public TextSource render(TextMeasurer measurer, boolean standardLayout, boolean single) {
		// The data is built afresh on every call.
		NoticeData data = createData(standardLayout, single);
		PageCanvas page;
		// A document: the template draws the whole page, its table columns included, from tokens,
		// fonts and bands, and neither fillPage nor getPrintArea is called.
		if (data.template != null) {
			page = data.template.renderPage(data.tokens, data.fonts, data.bands, true);
		} else {
			Rect area = getPrintArea();
			// Widths are rescaled to fill the print area's width exactly before the canvas is
			// built, so the headings drawBody places line up with the row cells.
			List columns = fitColumns(buildColumns(data, measurer), area.width);
			ReportFontSet fonts = data.getFontSet();
			page = new PageCanvas(columns, getPageSize(), area, 15, 7, fonts.noteFont, fonts.totalFont);
			fillPage(data, page);
		}
		ReportTable table = new ReportTable(getFileName(), page, measurer);
		// Taken from the page, so for a document this is the column count of its layout's table,
		// not of the data.
		int columnCount = page.getColumns().size();
		for (Iterator i = data.lines.iterator(); i.hasNext();) {
			TextBlock row = (TextBlock) i.next();
			if (row.hidden)
				continue;
			// A list prints only the columns that fit; the rest go to a spreadsheet only.
			if (row.cells.size() > columnCount)
				row.cells = new ArrayList(row.cells.subList(0, columnCount));
			table.addRows(row, data.visibleColumns);
		}
		// Laid out now: the preview and the printer dispose the measurer once this returns.
		table.finish();
		return table;
	}

	/**
	 * Column widths are taken as weights and spread over the given width.
	 */
	private static List fitColumns(List columns, float width) {
		float total = 0;
		for (Iterator i = columns.iterator(); i.hasNext();)
			total += ((Column) i.next()).width;
		List result = new ArrayList();
		for (Iterator i = columns.iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			result.add(column.withWidth(column.width * width / total));
		}
		return result;
	}

	/**
	 * The list header: logo, business name and address, title, column headings; the footer holds
	 * the time printed and the page number.
	 */
	protected void addSignature(PageCanvas page, Band band) {
		addSignature(page, band, true);
	}

	/**
	 * The band goes right-aligned into an 800 by 180 box at y 118 whose right edge is 150 in from
	 * the page edge: portrait gives 2100 - 150 = 1950, so x runs 1150 to 1950; landscape gives
	 * 2820, so 2020 to 2820. A null band draws nothing.
	 */
	protected void addSignature(PageCanvas page, Band band, boolean portrait) {
		if (band == null)
			return;
		float right = (portrait ? PORTRAIT_PAGE.x : PORTRAIT_PAGE.y) - 150;
		page.addAccountLabel(new AccountLabel(band, new Rect(right - 800, 118, 800, 180), HorizontalAlign.RIGHT,
				VerticalAlignment.TOP));
	}

	protected void addCompanyName(PageCanvas page, NoticeData data) {
		addCompanyName(page, data, true);
	}

	/**
	 * Name and address share the left half of the margins from x 150: the name fills y 118 to 173
	 * and the address the 110 below it, level with addSignature's logo box.
	 */
	protected void addCompanyName(PageCanvas page, NoticeData data, boolean portrait) {
		ReportFontSet fonts = data.getFontSet();
		float width = page.getMargins().width / 2;
		addText(page, header(data, "CompanyName"), new Rect(150, 118, width, 55), HorizontalAlign.LEFT, fonts.headerFont,
				VerticalAlignment.CENTER);
		addText(page, header(data, "CompanyAddress"), new Rect(150, 175, width, 110), HorizontalAlign.LEFT,
				fonts.bodyFont, VerticalAlignment.TOP);
	}

	protected void addTimestampAndPageNumber(PageCanvas page, NoticeData data) {
		addTimestampAndPageNumber(page, data, true);
	}

	/**
	 * One 50-high strip 90 below the page bottom holds the timestamp on the left and the
	 * page-number pattern on the right; its tokens are passed through literally, this class does
	 * not substitute them.
	 */
	protected void addTimestampAndPageNumber(PageCanvas page, NoticeData data, boolean portrait) {
		Rect area = page.getMargins();
		Rect footer = new Rect(area.x, page.getBottom() + 90, area.width, 50);
		ReportFont font = data.getFontSet().footerFont;
		addText(page, header(data, "Timestamp"), footer, HorizontalAlign.LEFT, font, VerticalAlignment.CENTER);
		addText(page, "Page $PAGE_NUM of $TOTAL_PAGES", footer, HorizontalAlign.RIGHT, font, VerticalAlignment.CENTER);
	}

	/**
	 * Title fills y 300 to 370 and the subtitle runs on directly under it to 420, both across the
	 * margins.
	 */
	protected void drawTitle(PageCanvas page, NoticeData data) {
		Rect area = page.getMargins();
		ReportFontSet fonts = data.getFontSet();
		addText(page, header(data, "TitleLabel"), new Rect(area.x, 300, area.width, 70), HorizontalAlign.LEFT,
				fonts.titleFont, VerticalAlignment.CENTER);
		addText(page, header(data, "SubtitleLabel"), new Rect(area.x, 370, area.width, 50), HorizontalAlign.LEFT,
				fonts.labelFont, VerticalAlignment.CENTER);
	}

	/**
	 * The column headings above the print area, with a rule under them.
	 */
	protected void drawBody(PageCanvas page, NoticeData data) {
		// Headings run left to right, each in its column's width, in a 60-high box ending 5 above
		// the print area's top; the rule sits 3 above that top across the full width.
		Rect area = page.getMargins();
		float x = area.x;
		for (Iterator i = page.getColumns().iterator(); i.hasNext();) {
			Column column = (Column) i.next();
			addText(page, column.title, new Rect(x, area.y - 65, column.width, 60), column.alignment,
					data.getFontSet().labelFont, VerticalAlignment.BOTTOM);
			x += column.width;
		}
		page.addLine(area.x, area.y - 3, area.x + area.width, area.y - 3, false);
	}

	/**
	 * The TotalDebit and TotalCredit headers, when given, under the last two columns at the foot of
	 * the last page; ruled draws a line above them.
	 */
	protected void drawTotals(PageCanvas page, boolean ruled, boolean bold, NoticeData data) {
		// Draws nothing without a header map, without a TotalDebit key, or with fewer than two
		// columns. x is the margin plus every column but the last two: with margin 150 and widths
		// 600, 400, 400, 400, debit fills 1150 to 1550 and credit 1550 to 1950. A missing
		// TotalCredit prints as empty.
		Map headers = data.getHeader();
		List columns = page.getColumns();
		if (headers == null || !headers.containsKey("TotalDebit") || columns.size() < 2)
			return;
		Rect area = page.getMargins();
		ReportFont font = bold ? data.getFontSet().totalFont : data.getFontSet().noteFont;
		float x = area.x;
		for (int i = 0; i < columns.size() - 2; i++)
			x += ((Column) columns.get(i)).width;
		float debitWidth = ((Column) columns.get(columns.size() - 2)).width;
		float creditWidth = ((Column) columns.get(columns.size() - 1)).width;
		float y = page.getBottom() + 10;
		if (ruled)
			page.addLine(x, y, area.x + area.width, y, true, LineRule.LAST_ONLY);
		page.addText(new TextElement(text(headers, "TotalDebit"), new Rect(x, y, debitWidth, 60), HorizontalAlign.RIGHT,
				font, VerticalAlignment.CENTER, LineRule.LAST_ONLY));
		page.addText(new TextElement(text(headers, "TotalCredit"), new Rect(x + debitWidth, y, creditWidth, 60),
				HorizontalAlign.RIGHT, font, VerticalAlignment.CENTER, LineRule.LAST_ONLY));
	}

	private static String header(NoticeData data, String key) {
		return text(data.getHeader(), key);
	}

	/**
	 * A null map and a missing key both give an empty string, so no helper draws null; other
	 * values print through toString.
	 */
	private static String text(Map headers, String key) {
		Object value = headers == null ? null : headers.get(key);
		return value == null ? "" : value.toString();
	}

	private static void addText(PageCanvas page, String text, Rect bounds, HorizontalAlign align, ReportFont font,
			VerticalAlignment valign) {
		// These texts take LineRule.ALL where the totals take LAST_ONLY, so headers and footers
		// are not held to the last page.
		page.addText(new TextElement(text, bounds, align, font, valign, LineRule.ALL));
	}

	/**
	 * The fonts of a list, taken from the fonts of the document layouts.
	 */
	protected static ReportFontSet loadFonts(Map fonts) {
		// Column headings and bold totals share one font, as do the footer and plain totals;
		// validate runs only after all seven are set.
		ReportFontSet set = new ReportFontSet();
		set.titleFont = (ReportFont) fonts.get(FontId.TITLE_FONT_ID);
		set.headerFont = (ReportFont) fonts.get(FontId.NAME_FONT_ID);
		set.bodyFont = (ReportFont) fonts.get(FontId.ADDRESS_FONT_ID);
		set.footerFont = (ReportFont) fonts.get(FontId.NORMAL_FONT_ID);
		set.labelFont = (ReportFont) fonts.get(FontId.HEADER_FONT_ID);
		set.totalFont = (ReportFont) fonts.get(FontId.HEADER_FONT_ID);
		set.noteFont = (ReportFont) fonts.get(FontId.NORMAL_FONT_ID);
		set.validate();
		return set;
	}

	/**
	 * The labels the business details block puts before each contact detail.
	 */
	protected static Map contactLabels(Map labels) {
		// A label missing from the map becomes a null value under its key, not an absent key.
		Map result = new HashMap();
		result.put(BalanceProvider.CONTACT_PHONE, labels.get(TextLabel.PHONE_LABEL));
		result.put(BalanceProvider.CONTACT_FAX, labels.get(TextLabel.FAX_LABEL));
		result.put(BalanceProvider.CONTACT_EMAIL, labels.get(TextLabel.EMAIL_LABEL));
		result.put(BalanceProvider.CONTACT_COMPANY_NO, labels.get(TextLabel.COMPANY_NUM_LABEL));
		result.put(BalanceProvider.CONTACT_VAT_REG_NO, labels.get(TextLabel.VAT_REG_NUM_LABEL));
		return result;
	}

	/**
	 * The contact's details under the counterparty fields of a receipt, or else under both the
	 * customer and the supplier fields, so a layout of either kind finds them.
	 */
	protected static void fillContactFields(Map values, Contact2 contact, boolean counterparty) {
		// For a non-counterparty layout the same ten values are written twice, once under customer
		// keys and once under supplier keys.
		if (counterparty) {
			fillContactFields(values, contact, DocumentField.COUNTERPARTY_NAME, DocumentField.COUNTERPARTY_ADDRESS,
					DocumentField.COUNTERPARTY_CONTACT, DocumentField.COUNTERPARTY_FAX_NUMBER,
					DocumentField.COUNTERPARTY_EMAIL, DocumentField.COUNTERPARTY_SALUTATION,
					DocumentField.COUNTERPARTY_PHONE_1, DocumentField.COUNTERPARTY_PHONE_2,
					DocumentField.COUNTERPARTY_WEBSITE, DocumentField.COUNTERPARTY_NOTES);
		} else {
			fillContactFields(values, contact, DocumentField.CUSTOMER_NAME, DocumentField.CUSTOMER_ADDRESS,
					DocumentField.CUSTOMER_CONTACT, DocumentField.CUSTOMER_FAX_NUMBER, DocumentField.CUSTOMER_EMAIL,
					DocumentField.CUSTOMER_SALUTATION, DocumentField.CUSTOMER_PHONE_1,
					DocumentField.CUSTOMER_PHONE_2, DocumentField.CUSTOMER_WEBSITE, DocumentField.CUSTOMER_NOTES);
			fillContactFields(values, contact, DocumentField.SUPPLIER_NAME, DocumentField.SUPPLIER_ADDRESS,
					DocumentField.SUPPLIER_CONTACT, DocumentField.SUPPLIER_FAX_NUMBER, DocumentField.SUPPLIER_EMAIL,
					DocumentField.SUPPLIER_SALUTATION, DocumentField.SUPPLIER_PHONE_1,
					DocumentField.SUPPLIER_PHONE_2, DocumentField.SUPPLIER_WEBSITE, DocumentField.SUPPLIER_NOTES);
		}
	}

	/**
	 * Fields pair with texts by position (name, address, contact, fax, email, salutation, phone 1,
	 * phone 2, website, notes), so callers must pass them in that order. More than ten fields
	 * would index past the array. Entries are keyed by each field's label and overwrite earlier
	 * ones.
	 */
	private static void fillContactFields(Map values, Contact2 contact, DocumentField... fields) {
		String[] texts = { contact.getName(), contact.getAddress(), contact.getContactName(), contact.getFax(),
				contact.getEmail(), contact.getSalutation(), contact.getPhone1(), contact.getPhone2(),
				contact.getWebsite(), contact.getNotes() };
		for (int i = 0; i < fields.length; i++)
			values.put(fields[i].label, texts[i]);
	}

	/**
	 * A new map on each call, so one caller can change it without touching another's.
	 */
	protected static Map defaultEmailTemplate() {
		Map<EmailField, String> fields = new HashMap<EmailField, String>();
		fields.put(EmailField.TO, "");
		fields.put(EmailField.SUBJECT, "");
		fields.put(EmailField.BODY, "");
		return fields;
	}
}
