/*
 * Lays out a two-column line items table of quantity and description, with the quantity on the
 * side a Side value picks; setSide rebuilds the columns in place.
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

public class LineItemsReport extends ColumnLayout {

    /**
     * The column widths, 200 and 1600, add up to 1800, matching the third value here.
     */
    private static final Rect pageBounds = new Rect(
            150.0F, 1050.0F, 1800.0F, 1750.0F);

    public LineItemsReport(String memo, Side qtyDescOrder) {
        this(pageBounds, buildElements(memo, qtyDescOrder), qtyDescOrder);
    }

    /**
     * Header cells follow the column order for the given side, plus a header cell for the memo.
     */
    private static Set buildElements(String memo, Side qtyDescOrder) {
        Set elems = new HashSet();
        addCells(elems, buildColumns(qtyDescOrder), FontId.HEADER_FONT_ID);
        elems.add(headerCell(memo));
        return elems;
    }

    public LineItemsReport(Rect bounds, Set elems, Side qtyDescOrder) {
        super(pageBounds, bounds, elems, FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID,
                100.0F);
        setColumns(buildColumns(qtyDescOrder));
        setBoundsFor(ReportLabel.CONTINUED_NEXT_PAGE, footerRect());
    }

    public void setSide(Side side) {
        // Clears the current layout before installing the reordered columns, then sets the
        // continued-next-page bounds again as the constructor does.
        clearLayout();
        setColumns(buildColumns(side));
        setBoundsFor(ReportLabel.CONTINUED_NEXT_PAGE, footerRect());
    }

    private static List buildColumns(Side qtySide) {
        List cols = new ArrayList();
        ReportColumn qty = new ReportColumn("Qty", 200.0F, HorizontalAlign.RIGHT,
                ReportLabel.QUANTITY_COL);
        ReportColumn desc = new ReportColumn("Description", 1600.0F, HorizontalAlign.LEFT,
                ReportLabel.DESCRIPTION_COL);
        // A null side throws NullPointerException at this switch; no current Side constant reaches
        // the default branch.
        switch (qtySide) {
            case LEFT:
                cols.add(qty);
                cols.add(desc);
                break;
            case RIGHT:
                cols.add(desc);
                cols.add(qty);
                break;
            default:
                throw new IllegalArgumentException("Unrecognized preference: "
                        + qtySide.toString());
        }
        return cols;
    }
}
