/*
 * Turns a ReportSection into printable rows and lays them out on a page whose orientation is fixed
 * at construction. createData reads the section's title, columns, rows and template, and builds
 * one cell per column for each row; buildColumns then sizes the columns within the print area. The
 * portrait flag alone chooses page size, print area, header and footer placement, report name,
 * icon, compactness and printing support.
 */
package com.meltalor.h.receipt;

import com.meltalor.business.Band;
import com.meltalor.business.report.Column;
import com.meltalor.business.report.ReportRow;
import com.meltalor.business.report.ReportSection;
import com.meltalor.business.report.RowStyle;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.ui.IconFile;
import com.meltalor.invoiceprint.ColumnWidthCalculator;
import com.meltalor.report.CellData;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Point2;
import com.meltalor.report.Rect;
import com.meltalor.report.ReportFontSet;
import com.meltalor.report.TextBlock;
import com.meltalor.report.TextMeasurer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class OrientedReport extends com.meltalor.invoiceprint.ReportBase {

    /**
     * Set once in the constructor; every orientation-dependent override reads it.
     */
    private final boolean portrait;

    public OrientedReport(boolean portrait) {
        this.portrait = portrait;
    }

    @Override
    protected List buildColumns(NoticeData data, TextMeasurer measurer) {
        ColumnWidthCalculator builder = new ColumnWidthCalculator(data, measurer, getPrintArea());
        return builder.layoutFromTransactions(getDefinition().getItems());
    }

    protected abstract ReportSection getDefinition();

    /**
     * reload and showStyle are not used here. getDefinition() is called anew here and in
     * buildColumns and getFileName, so each call sees whatever section it returns at that moment.
     */
    @Override
    public NoticeData createData(boolean reload, boolean showStyle) {
        ReportSection section = getDefinition();
        Map headerMap = buildHeaderMap(section.getOwner(), section.title, section.subtitle);
        List<Column> columns = section.getItems();
        List<TextBlock> rows = new ArrayList<TextBlock>();
        for (ReportRow row: section.getRows()) {
            rows.add(buildRow(row, columns));
        }
        DocumentTemplate template = section.getFormat();
        ReportFontSet fonts = loadFonts(template.getFonts());
        return new NoticeData(headerMap, rows, template.getBands(), fonts);
    }

    @Override
    public String getFileName() {
        return getDefinition().getHeading();
    }

    /**
     * Cell i matches column position i, so row.toStrings() must yield at least as many strings as
     * there are columns.
     */
    private TextBlock buildRow(ReportRow row, List<Column> columns) {
        TextBlock reportRow = new TextBlock();
        for (int i=0; i<columns.size(); i++) {
            Column column = columns.get(i);
            reportRow.cells.add(buildCell(row, column, i));
        }
        reportRow.bold = row.rowType.indented;
        return reportRow;
    }

    /**
     * Separator rows give a single-space cell in every column. Right-aligned columns draw a rule
     * above or below from the row type's underline flags. Other columns span when the row is
     * emphasized, and the first column gets six spaces per indent level, so indent 2 prefixes
     * twelve spaces.
     */
    private CellData buildCell(ReportRow row, Column column, int index) {
        if (row.rowType == RowStyle.SEPARATOR) {
            return new CellData(" ");
        }
        String[] cells = row.toStrings();
        if (column.rightAligned) {
            CellData cell = new CellData(cells[index]);
            cell.drawTop = row.rowType.underlined;
            cell.drawBottom = row.rowType.doubleUnderlined;
            return cell;
        } else {
            String content = cells[index];
            if (index == 0) {
                content = indent(row, "      ") + content;
            }
            CellData cell = new CellData(content);
            cell.spanned = row.emphasized;
            return cell;
        }
    }

    /**
     * A zero or negative indent returns an empty string.
     */
    private String indent(ReportRow row, String indent) {
        StringBuffer indentation = new StringBuffer();
        for (int i=0; i<row.indent; i++) {
            indentation.append(indent);
        }
        return indentation.toString();
    }

    @Override
    protected Point2 getPageSize() {
        // Landscape swaps the width and height of the portrait size.
        return portrait? new Point2(2100, 2970) : new Point2(2970, 2100);
    }

    @Override
    public String getReportName() {
        return portrait ? "Portrait": "Landscape";
    }

    @Override
    protected Rect getPrintArea() {
        // Landscape gets a wider, shorter print area, which also widens the space buildColumns
        // divides between columns.
        return portrait ? new Rect(150, 500, 1800, 2170) : new Rect(150, 500, 2670, 1300);
    }

    @Override
    protected void addSignature(PageCanvas pg, Band band) {
        super.addSignature(pg, band, portrait);
    }

    @Override
    protected void addCompanyName(PageCanvas pg, NoticeData data) {
        addCompanyName(pg, data, portrait);
    }

    @Override
    protected void addTimestampAndPageNumber(PageCanvas pg, NoticeData data) {
        addTimestampAndPageNumber(pg, data, portrait);
    }

    @Override
    public boolean isCompact() {
        return portrait;
    }

    @Override
    public IconFile getReportType() {
        return portrait? super.getReportType() : IconFile.PAGE_LIST_LANDSCAPE_THUMBNAIL;
    }

    /**
     * Printing is supported only in portrait.
     */
    @Override
    public boolean supportsPrinting() {
        return portrait;
    }

}
