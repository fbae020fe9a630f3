/*
 * Mutable holder for what one report prints, filled by the report's createData and read when its
 * pages are drawn. The rows, bands, headers and font set are fixed at construction. The document
 * layout, fonts map, tokens and visible columns are public fields set afterwards. applyStyle swaps
 * in the document type's default layout and fonts, and getResolvedLabels merges the layout's cell
 * texts with the tokens.
 */
package com.meltalor.h.receipt;

import com.meltalor.business.Band;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.Side;
import com.meltalor.report.Report;
import com.meltalor.report.ReportCell;
import com.meltalor.report.ReportContext;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportFontSet;
import com.meltalor.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What one report prints: the rows of its table, and either header texts for a plain list or a
 * page layout with the values of its fields for a document.
 */
public class NoticeData {

	/**
	 * Texts of a plain list's page header, by name: CompanyName, TitleLabel, Timestamp...
	 */
	public final Map headers;

	/**
	 * The table rows, each a TextBlock with one cell per column.
	 */
	public List lines;

	/**
	 * The logos, by position.
	 */
	public final ReportContext bands;

	/**
	 * Separate from the fonts map that the layout uses; ReceiptReport passes null here and fills
	 * the fonts map instead.
	 */
	private final ReportFontSet fontSet;

	/**
	 * The page layout of a document; null for a plain list.
	 */
	public Report template;

	/**
	 * The layout's fonts by FontId.
	 */
	public Map fonts;

	/**
	 * Field values by DocumentField key, put in place of the [Key] tokens of the layout.
	 */
	public Map tokens = new HashMap();

	/**
	 * Columns of the layout that the rows fill; null when every column is shown.
	 */
	public Set visibleColumns;

	/**
	 * headers may be null, as it is for a document; the lines list is stored as given.
	 */
	public NoticeData(Map headers, List lines, ReportContext bands, ReportFontSet fontSet) {
		this.headers = headers;
		this.lines = lines;
		this.bands = bands;
		this.fontSet = fontSet;
	}

	public ReportFontSet getFontSet() {
		return fontSet;
	}

	public Map getHeader() {
		return headers;
	}

	/**
	 * Puts the standard layout and fonts of the document type in place of the user's own, which is
	 * the layout the spreadsheet templates follow.
	 */
	public void applyStyle(DocumentType type, Side side) {
		// Overwrites whatever template and fonts were set before, so it must run after they are
		// assigned from the user's settings, as it does in ReceiptReport.
		template = DocumentTemplate.buildPageLayout(type, side);
		fonts = DocumentTemplate.defaultFonts();
	}

	/**
	 * The text each cell of the layout shows, with its tokens filled in, by the cell's ReportLabel.
	 */
	public Map getResolvedLabels() {
		Map result = new HashMap();
		// template must be set before this is called; cells that share a default key keep the text
		// of the last one visited.
		for (Iterator i = template.getElements().iterator(); i.hasNext();) {
			ReportElement element = (ReportElement) i.next();
			for (Iterator c = element.getCells().iterator(); c.hasNext();) {
				ReportCell cell = (ReportCell) c.next();
				result.put(cell.getDefaultKey(), StringUtil.replaceTokens(cell.getText(), tokens));
			}
		}
		return result;
	}

	/**
	 * The first logo, or null when there is none.
	 */
	public Band getLogo() {
		return bands == null ? null : bands.getLogo(0);
	}
}
