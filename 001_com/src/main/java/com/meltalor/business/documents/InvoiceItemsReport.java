/*
 * Lays out a six-column invoice table (date, number, description, total, paid, balance) and a
 * totals row pairing a balance caption with the [Total] token. The constructor sets the columns
 * for the chosen description style, then places the totals row from those column starts; render
 * boxes the totals on the last page.
 */
package com.meltalor.business.documents;

import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.ColumnLayout;
import com.meltalor.report.Rect;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.LineRule;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.ReportContext;
import com.meltalor.report.ReportCell;
import com.meltalor.report.VerticalAlignment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InvoiceItemsReport extends ColumnLayout {

    private final DescriptionStyle style;

    private static final DescriptionStyle defaultStyle =
            DescriptionStyle.PO_NUM_AND_DESCRIPTION;
    /**
     * In both width sets the six column widths add up to 1800, matching the third value here:
     * 220+230+600+3×250 and 300+300+390+3×270.
     */
    private static final Rect tableBounds = new Rect(
                150.0F, 1050.0F, 1800.0F, 1325.0F);

    public InvoiceItemsReport(String memo, String balance) {
        this(tableBounds, buildElements(memo, balance), defaultStyle);
    }

    /**
     * Header cells come from defaultStyle's columns, the style the two-string constructor hands
     * on; the balance text becomes the totals caption.
     */
    private static Set buildElements(String memo, String balance) {
        Set elems = new HashSet();
        addCells(elems, buildColumns(defaultStyle), FontId.HEADER_FONT_ID);
        elems.add(new ReportCell(balance, FontId.BALANCE_FONT_ID,
                HorizontalAlign.LEFT, VerticalAlignment.CENTER, LineRule.LAST_ONLY,
                ReportLabel.TOTAL_LABEL));
        elems.add(new ReportCell(DocumentField.TOTAL.bracketedLabel(), FontId.NORMAL_FONT_ID,
                HorizontalAlign.RIGHT, VerticalAlignment.CENTER, LineRule.LAST_ONLY,
                ReportLabel.TOTAL));
        elems.add(headerCell(memo));
        return elems;
    }

    public InvoiceItemsReport(Rect bounds, Set elems, DescriptionStyle style) {
        super(tableBounds, bounds, elems, FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID,
                100.0F);
        // Must precede the setBoundsFor calls: the totals bounds read the fifth and sixth column
        // starts from getColumns().
        setColumns(buildColumns(style));
        setBoundsFor(ReportLabel.TOTAL_LABEL, totalLabelBounds());
        setBoundsFor(ReportLabel.TOTAL, totalBounds());
        setBoundsFor(ReportLabel.CONTINUED_NEXT_PAGE, footerRect());
        this.style = style;
    }

    /**
     * Runs from the sixth column's start to the right edge, and from contentBottom down to
     * areaBottom.
     */
    private Rect totalBounds() {
        return new Rect(paidColumnX(), contentBottom(),
                endX() - paidColumnX(),
                areaBottom() - contentBottom());
    }

    private Rect totalLabelBounds() {
        return new Rect(totalColumnX(), contentBottom(),
                paidColumnX() - totalColumnX(),
                areaBottom() - contentBottom());
    }

    private static List buildColumns(DescriptionStyle style) {
        // Both JOURNAL_MEMO and PO_NUM_AND_DESCRIPTION take the first width set; only PO_NUM_ONLY
        // narrows the description to 390 and widens the others.
        boolean isDefaultStyle = style != DescriptionStyle.PO_NUM_ONLY;
        List cols = new ArrayList();
        cols.add(new ReportColumn("Date", isDefaultStyle ? 220.0F : 300.0F,
                HorizontalAlign.CENTER, ReportLabel.DATE_COL));
        cols.add(new ReportColumn("Invoice No.", isDefaultStyle ? 230.0F : 300.0F,
                HorizontalAlign.LEFT, ReportLabel.ID_COL));
        cols.add(new ReportColumn(style.label, isDefaultStyle ? 600.0F : 390.0F,
                HorizontalAlign.LEFT, ReportLabel.DESCRIPTION_COL));
        cols.add(new ReportColumn("Total", isDefaultStyle ? 250.0F : 270.0F,
                HorizontalAlign.RIGHT, ReportLabel.TOTAL_COL));
        cols.add(new ReportColumn("Paid", isDefaultStyle ? 250.0F : 270.0F,
                HorizontalAlign.RIGHT, ReportLabel.PAID_COL));
        cols.add(new ReportColumn("Balance", isDefaultStyle ? 250.0F : 270.0F,
                HorizontalAlign.RIGHT, ReportLabel.BALANCE_COL));
        return cols;
    }

    @Override
    public void render(PageCanvas renderer, Map reportData, Map document,
            ReportContext bands) {
        super.render(renderer, reportData, document, bands);
        // Positions are converted to page coordinates; the box spans from the fifth column's start
        // to the right edge and from contentBottom to areaBottom, drawn as a bottom edge and two
        // sides.
        float bottomY = toPageY(areaBottom());
        float headerY = toPageY(contentBottom());
        float leftX = toPageX(totalColumnX());
        float rightX = toPageX(endX());
        // Box around the totals on the last page
        renderer.drawLine(leftX, bottomY, rightX, bottomY, false, LineRule.LAST_ONLY);
        renderer.drawLine(leftX, headerY, leftX, bottomY, false, LineRule.LAST_ONLY);
        renderer.drawLine(rightX, headerY, rightX, bottomY, false, LineRule.LAST_ONLY);
    }

    private float endX() {
        Rect pageBounds = getBounds();
        return pageBounds.x + pageBounds.width;
    }

    private float totalColumnX() {
        // Index 4 is the fifth column, Paid, in both width sets; the caption cell starts here.
        return columnStart((ReportColumn) getColumns().get(4));
    }

    private float paidColumnX() {
        // Index 5 is the sixth column, Balance, where the total value cell starts.
        return columnStart((ReportColumn) getColumns().get(5));
    }

    public DescriptionStyle getStyle() {
        return style;
    }
}
