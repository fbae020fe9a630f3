/*
 * Base for reports that print a list of items as a table. Subclasses supply the columns and the
 * text of each cell. buildListData turns the items into NoticeData rows with the statement
 * template's bands and fonts, and buildColumns gives the columns their widths. A list of more than
 * seven columns counts as multi-page, and then only the first seven are laid out when a measurer
 * is given.
 */
package com.meltalor.h.receipt;

import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.history.Workspace;
import com.meltalor.h.keys.ColumnDefinition;
import com.meltalor.invoiceprint.ColumnWidthCalculator;
import com.meltalor.report.TextBlock;
import com.meltalor.report.TextMeasurer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list on screen printed as it is shown: the same columns and the same items. A page takes
 * the first seven columns; a spreadsheet takes them all.
 */
public abstract class ItemListReport extends com.meltalor.invoiceprint.ReportBase {

	/**
	 * More columns than this make the report multi-page; buildColumns then lays out only this many
	 * against the page.
	 */
	private static final int PRINTED_COLUMNS = 7;

	private final String fileName;
	private final String reportName;

	public ItemListReport(String fileName, String reportName) {
		this.fileName = fileName;
		this.reportName = reportName;
	}

	/**
	 * The columns of the list, as ColumnDefinition objects.
	 */
	public abstract List getColumns();

	protected abstract String formatCell(ColumnDefinition column, Object item);

	/**
	 * One row per item, one cell per column. Every item is listed, whether or not only one was
	 * asked for.
	 */
	protected NoticeData buildListData(String title, Workspace workspace, List items, boolean single) {
		List columns = getColumns();
		List rows = new ArrayList();
		for (Iterator i = items.iterator(); i.hasNext();) {
			Object item = i.next();
			// Each row is a TextBlock with one line per column in getColumns order, so line n
			// belongs to column n.
			TextBlock row = new TextBlock();
			for (Iterator c = columns.iterator(); c.hasNext();)
				row.addLine(formatCell((ColumnDefinition) c.next(), item));
			rows.add(row);
		}
		// The statement settings' template supplies the bands and fonts; the header fields are
		// built from the record facade and the given title.
		DocumentTemplate template = workspace.getStatementFacade().getSettings();
		return new NoticeData(headerFields(workspace.getRecordFacade(), title), rows, template.getBands(),
				loadFonts(template.getFonts()));
	}

	/**
	 * Measured against the page when a measurer is given, and then only the columns a page takes.
	 */
	@Override
	protected List buildColumns(NoticeData data, TextMeasurer measurer) {
		List columns = getColumns();
		// With a measurer and ten columns, isMultiPage is true and only columns 0 to 6 are laid
		// out; with seven or fewer columns, or with no measurer, all of them are.
		if (measurer != null && isMultiPage())
			columns = columns.subList(0, PRINTED_COLUMNS);
		return new ColumnWidthCalculator(data, measurer, getPrintArea()).layoutFromLines(columns);
	}

	@Override
	public boolean isMultiPage() {
		// Calls getColumns each time, so the answer follows a subclass whose columns change.
		return getColumns().size() > PRINTED_COLUMNS;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public String getReportName() {
		return reportName;
	}
}
