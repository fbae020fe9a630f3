/*
 * Lays out a seven-column table showing how a payment is applied, with ID, date, reference, total,
 * amount applied, other payments and balance columns. The ID and Total headings are the bracketed
 * tokens of DocumentField.ID_COLUMN and TOTAL_COLUMN rather than fixed text.
 */
package com.meltalor.business.documents;

import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.ColumnLayout;
import com.meltalor.report.Rect;
import com.meltalor.report.ReportColumn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaymentListReport extends ColumnLayout {

    /**
     * Widths 247+247+246 plus four of 265 add up to 1800, the third value here.
     */
    private static final Rect pageBounds = new Rect(
            150.0F, 1125.0F, 1800.0F, 870.0F);

    public PaymentListReport(String memo) {
        this(pageBounds, buildElements(memo));
    }

    private static Set buildElements(String memo) {
        Set elems = new HashSet();
        addCells(elems, buildColumns(), FontId.HEADER_FONT_ID);
        elems.add(headerCell(memo));
        return elems;
    }

    public PaymentListReport(Rect bounds, Set elems) {
        // super receives the fixed pageBounds first and the given bounds second, as in the other
        // column layouts here.
        super(pageBounds, bounds, elems, FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID,
                100.0F);
        setColumns(buildColumns());
        setBoundsFor(ReportLabel.CONTINUED_NEXT_PAGE, footerRect());
    }

    /**
     * Holds no state, so each call builds the same seven columns afresh.
     */
    private static List buildColumns() {
        List cols = new ArrayList();
        cols.add(new ReportColumn(DocumentField.ID_COLUMN.bracketedLabel(), 247.0F,
                HorizontalAlign.CENTER, ReportLabel.ID_COL));
        cols.add(new ReportColumn("Date", 247.0F,
                HorizontalAlign.CENTER, ReportLabel.DATE_COL));
        cols.add(new ReportColumn("Your Ref.", 246.0F,
                HorizontalAlign.CENTER, ReportLabel.COUNTERPARTY_REF_COL));
        cols.add(new ReportColumn(DocumentField.TOTAL_COLUMN.bracketedLabel(), 265.0F,
                HorizontalAlign.RIGHT, ReportLabel.TOTAL_COL));
        cols.add(new ReportColumn("Amount Applied", 265.0F,
                HorizontalAlign.RIGHT, ReportLabel.APPLIED_COL));
        cols.add(new ReportColumn("Other Payments", 265.0F,
                HorizontalAlign.RIGHT, ReportLabel.OTHER_PAYMENTS_COL));
        cols.add(new ReportColumn("Balance", 265.0F,
                HorizontalAlign.RIGHT, ReportLabel.BALANCE_COL));
        return cols;
    }
}
