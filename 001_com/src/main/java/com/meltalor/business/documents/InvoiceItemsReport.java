package com.meltalor.business.documents;

import com.meltalor.report.ColumnAlignment;
import com.meltalor.report.ColumnLayout;
import com.meltalor.report.PageRectangle;
import com.meltalor.report.PageRenderer;
import com.meltalor.report.PageScope;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.BandSet;
import com.meltalor.report.TextCell;
import com.meltalor.report.VerticalAlignment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Invoice table with Date, Invoice No., description, Total, Paid and Balance columns, plus a boxed
 * totals area that appears on the last page only.
 */
public class InvoiceItemsReport extends ColumnLayout {

    private final DescriptionStyle style;

    private static final DescriptionStyle defaultStyle =
            DescriptionStyle.PO_NUM_AND_DESCRIPTION;
    /**
     * x is 150 and width is 1800, so endX gives a right edge of 1950; every style's column widths
     * add up to 1800.
     */
    private static final PageRectangle tableBounds = new PageRectangle(
                150.0F, 1050.0F, 1800.0F, 1325.0F);

    public InvoiceItemsReport(String memo, String balance) {
        this(tableBounds, buildElements(memo, balance), defaultStyle);
    }

    /**
     * Header cells are built for defaultStyle, the same style the public constructor passes on.
     */
    private static Set buildElements(String memo, String balance) {
        Set elems = new HashSet();
        addHeaderCells(elems, buildColumns(defaultStyle), FontId.HEADER_FONT_ID);
        elems.add(new TextCell(balance, FontId.BALANCE_FONT_ID,
                ColumnAlignment.LEFT, VerticalAlignment.CENTER, PageScope.LAST_ONLY,
                ReportLabel.TOTAL_LABEL));
        elems.add(new TextCell(DocumentField.TOTAL.bracketedLabel(), FontId.NORMAL_FONT_ID,
                ColumnAlignment.RIGHT, VerticalAlignment.CENTER, PageScope.LAST_ONLY,
                ReportLabel.TOTAL));
        elems.add(createTextCell(memo));
        return elems;
    }

    public InvoiceItemsReport(PageRectangle bounds, Set elems, DescriptionStyle style) {
        super(tableBounds, bounds, elems, FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID,
                100.0F);
        // Columns must be set before the label bounds below, because those bounds read column
        // positions.
        setColumns(buildColumns(style));
        setLabelBounds(ReportLabel.TOTAL_LABEL, totalLabelBounds());
        setLabelBounds(ReportLabel.TOTAL, totalBounds());
        setLabelBounds(ReportLabel.CONTINUED_NEXT_PAGE, continuedBounds());
        this.style = style;
    }

    private PageRectangle totalBounds() {
        return new PageRectangle(paidColumnX(), footerTop(),
                endX() - paidColumnX(),
                footerBottom() - footerTop());
    }

    private PageRectangle totalLabelBounds() {
        return new PageRectangle(totalColumnX(), footerTop(),
                paidColumnX() - totalColumnX(),
                footerBottom() - footerTop());
    }

    /**
     * Every style except PO_NUM_ONLY gets the first widths, 220+230+600+3×250 = 1800; PO_NUM_ONLY
     * gets 300+300+390+3×270 = 1800.
     */
    private static List buildColumns(DescriptionStyle style) {
        boolean isDefaultStyle = style != DescriptionStyle.PO_NUM_ONLY;
        List cols = new ArrayList();
        cols.add(new ReportColumn("Date", isDefaultStyle ? 220.0F : 300.0F,
                ColumnAlignment.CENTER, ReportLabel.DATE_COL));
        cols.add(new ReportColumn("Invoice No.", isDefaultStyle ? 230.0F : 300.0F,
                ColumnAlignment.LEFT, ReportLabel.ID_COL));
        cols.add(new ReportColumn(style.label, isDefaultStyle ? 600.0F : 390.0F,
                ColumnAlignment.LEFT, ReportLabel.DESCRIPTION_COL));
        cols.add(new ReportColumn("Total", isDefaultStyle ? 250.0F : 270.0F,
                ColumnAlignment.RIGHT, ReportLabel.TOTAL_COL));
        cols.add(new ReportColumn("Paid", isDefaultStyle ? 250.0F : 270.0F,
                ColumnAlignment.RIGHT, ReportLabel.PAID_COL));
        cols.add(new ReportColumn("Balance", isDefaultStyle ? 250.0F : 270.0F,
                ColumnAlignment.RIGHT, ReportLabel.BALANCE_COL));
        return cols;
    }

    @Override
    public void render(PageRenderer renderer, Map reportData, Map document,
            BandSet bands) {
        // The lines are drawn after the base render, with layout coordinates converted to page
        // ones; only the bottom edge and the two sides are drawn.
        super.render(renderer, reportData, document, bands);
        float bottomY = toPageY(footerBottom());
        float headerY = toPageY(footerTop());
        float leftX = toPageX(totalColumnX());
        float rightX = toPageX(endX());
        // Box around the totals on the last page
        renderer.drawLine(leftX, bottomY, rightX, bottomY, false, PageScope.LAST_ONLY);
        renderer.drawLine(leftX, headerY, leftX, bottomY, false, PageScope.LAST_ONLY);
        renderer.drawLine(rightX, headerY, rightX, bottomY, false, PageScope.LAST_ONLY);
    }

    private float endX() {
        PageRectangle pageBounds = getBounds();
        return pageBounds.x + pageBounds.width;
    }

    /**
     * Reads index 4 of the list from buildColumns, so reordering that list moves the totals box
     * and its bounds.
     */
    private float totalColumnX() {
        return columnX((ReportColumn) getColumns().get(4));
    }

    private float paidColumnX() {
        return columnX((ReportColumn) getColumns().get(5));
    }

    public DescriptionStyle getStyle() {
        return style;
    }
}
