package com.meltalor.h.receipt;

import com.meltalor.business.Band;
import com.meltalor.business.report.Column;
import com.meltalor.business.report.ReportLine;
import com.meltalor.business.report.ReportSection;
import com.meltalor.business.report.RowStyle;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.ui.IconFile;
import com.meltalor.report.PageLayout;
import com.meltalor.report.PageRectangle;
import com.meltalor.report.PageRenderer;
import com.meltalor.report.PageRequest;
import com.meltalor.report.ReportCell;
import com.meltalor.report.ReportPoint;
import com.meltalor.report.ReportRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Orientation is fixed at construction, and it drives page size, print area, report name,
 * thumbnail, printing support and the base-class drawing helpers.
 */
public abstract class OrientedReport extends BaseInvoicePrinter {

    private final boolean portrait;

    public OrientedReport(boolean portrait) {
        this.portrait = portrait;
    }

    @Override
    protected List buildRows(NoticeData data, PageRequest pageRequest) {
        // Rows are laid out against getPrintArea(), so they follow this report's orientation.
        SectionRowBuilder builder = new SectionRowBuilder(data, pageRequest, getPrintArea());
        return builder.build(getDefinition().getItems());
    }

    protected abstract ReportSection getDefinition();

    @Override
    public NoticeData createData(boolean reload, boolean showStyle) {
        ReportSection section = getDefinition();
        Map headerMap = buildHeaderMapForCompany(section.getOwner(), section.title, section.subtitle);
        List<Column> columns = section.getItems();
        List<ReportRow> rows = new ArrayList<ReportRow>();
        for (ReportLine row: section.getRows()) {
            rows.add(buildColumn(row, columns));
        }
        DocumentTemplate template = section.getFormat();
        PageLayout fonts = loadFonts(template.getFonts());
        NoticeData data = new NoticeData(headerMap, rows, template.getBands(), fonts);
        return data;
    }

    @Override
    public String getFileName() {
        return getDefinition().getHeading();
    }

    /**
     * Every row gets exactly as many cells as there are columns.
     */
    private ReportRow buildColumn(ReportLine row, List<Column> columns) {
        ReportRow reportRow = new ReportRow();
        for (int i=0; i<columns.size(); i++) {
            Column column = columns.get(i);
            reportRow.cells.add(buildCell(row, column, i));
        }
        reportRow.indented = row.rowType.indented;
        return reportRow;
    }

    private ReportCell buildCell(ReportLine row, Column column, int index) {
        // Separator rows get a single-space cell in every column and never call toStrings().
        if (row.rowType == RowStyle.SEPARATOR) {
            return new ReportCell(" ");
        }
        // toStrings() must return at least one entry per column, or the index lookups throw
        // ArrayIndexOutOfBoundsException.
        String[] columns = row.toStrings();
        // Amount cells carry underlining, while text cells carry emphasis and, in the first column
        // only, indentation.
        if (column.amountColumn) {
            ReportCell cell = new ReportCell(columns[index]);
            cell.underlined = row.rowType.underlined;
            cell.doubleUnderlined = row.rowType.doubleUnderlined;
            return cell;
        } else {
            String content = columns[index];
            if (index == 0) {
                // Six spaces per indent level, so indent 2 gives 12 spaces. Zero or a negative
                // indent adds none.
                content = indent(row, "      ") + content;
            }
            ReportCell cell = new ReportCell(content);
            cell.emphasized = row.emphasized;
            return cell;
        }
    }

    private String indent(ReportLine row, String indent) {
        StringBuffer indentation = new StringBuffer();
        for (int i=0; i<row.indent; i++) {
            indentation.append(indent);
        }
        return indentation.toString();
    }

    @Override
    protected ReportPoint getPageSize() {
        // Landscape swaps the portrait width and height.
        return portrait? new ReportPoint(2100, 2970) : new ReportPoint(2970, 2100);
    }

    @Override
    public String getReportName() {
        return portrait ? "Portrait": "Landscape";
    }

    @Override
    protected PageRectangle getPrintArea() {
        return portrait ? new PageRectangle(150, 500, 1800, 2170) : new PageRectangle(150, 500, 2670, 1300);
    }

    @Override
    protected void addSignature(PageRenderer pg, Band band) {
        super.addSignature(pg, band, portrait);
    }

    @Override
    protected void addCompanyName(PageRenderer pg, NoticeData data) {
        addCompanyName(pg, data, portrait);
    }

    @Override
    protected void addTimestampAndPageNumber(PageRenderer pg, NoticeData data) {
        addTimestampAndPageNumber(pg, data, portrait);
    }

    /**
     * Only portrait reports are compact or printable, so landscape output has to go through
     * another route.
     */
    @Override
    public boolean isCompact() {
        return portrait;
    }

    @Override
    public IconFile getReportType() {
        return portrait? super.getReportType() : IconFile.PAGE_LIST_LANDSCAPE_THUMBNAIL;
    }

    @Override
    public boolean supportsPrinting() {
        return portrait;
    }

}
