/*
 * Builds a six-column statement table on a ColumnLayout: date, invoice number, a description whose
 * header depends on the mode, then total, paid and balance. A boxed total row sits in the footer.
 * The short constructor makes header, title and total cells in the default mode. The full
 * constructor installs columns for the given mode, then places the total label, the total value
 * and the continued-page notice. render draws the table through the superclass and then outlines
 * the total box.
 */
package com.meltalor.business.printing;

import com.meltalor.report.Column;
import com.meltalor.report.ColumnLayout;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.LineRule;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Rect;
import com.meltalor.report.ReportCell;
import com.meltalor.report.ReportContext;
import com.meltalor.report.VerticalAlignment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StatementTableReport extends ColumnLayout
{
    /**
     * Headers are always built with DEFAULT_MODE, the same mode the short constructor passes on.
     */
    private static Set createElements( final String title, final String totalLabel )
    {
        final Set result = new HashSet();
        addColumnHeaders( result, createColumns( DEFAULT_MODE ), FontId.HEADER_FONT_ID );
        // Both total cells use LineRule.LAST_ONLY, the same rule render uses for the box lines.
        result.add( new ReportCell( totalLabel, FontId.BALANCE_FONT_ID, HorizontalAlign.LEFT,
            VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportTag.TOTAL_LABEL ) );
        result.add( new ReportCell( FieldLabel.TOTAL.bracketedLabel(), FontId.NORMAL_FONT_ID, HorizontalAlign.RIGHT,
            VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportTag.TOTAL ) );
        result.add( createTitleCell( title ) );
        return result;
    }

    private final DescriptionMode descriptionMode;

    public StatementTableReport( final String title, final String totalLabel )
    {
        this( PAGE_BOUNDS, createElements( title, totalLabel ), DEFAULT_MODE );
    }

    public StatementTableReport( final Rect bounds, final Set elements, final DescriptionMode mode )
    {
        super( PAGE_BOUNDS, bounds, elements, FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID, 100 );
        setColumns( createColumns( mode ) );
        // These bounds read column positions through getColumns, so they must be set after
        // setColumns.
        setTagBounds( ReportTag.TOTAL_LABEL, createTotalLabelBounds() );
        setTagBounds( ReportTag.TOTAL, createTotalBounds() );
        setTagBounds( ReportTag.CONTINUED_NEXT_PAGE, getContinuedNoticeBounds() );
        this.descriptionMode = mode;
    }

    /**
     * The value box runs from the sixth column's left edge (Balance) to the table's right edge,
     * across the full footer height.
     */
    private Rect createTotalBounds()
    {
        return new Rect( getPaidLeft(), getFooterTop(), getTotalRight() - getPaidLeft(), getFooterBottom() - getFooterTop() );
    }

    /**
     * The label box spans from the fifth column's left edge (Paid) to the sixth column's left
     * edge.
     */
    private Rect createTotalLabelBounds()
    {
        return new Rect( getTotalLabelLeft(), getFooterTop(), getPaidLeft() - getTotalLabelLeft(), getFooterBottom() - getFooterTop() );
    }

    private static final Rect PAGE_BOUNDS = new Rect( 150, 1050, 1800, 1325 );

    private static final DescriptionMode DEFAULT_MODE = DescriptionMode.PO_NUM_AND_DESCRIPTION;

    /**
     * Index order matters: the total box reads columns 4 and 5, so reordering this list moves the
     * box.
     */
    private static List createColumns( final DescriptionMode mode )
    {
        // PO_NUM_ONLY gets a narrower description column and wider other columns. Either way the
        // widths total 1800: 220 + 230 + 600 + 3 × 250, or 300 + 300 + 390 + 3 × 270.
        final boolean screenSize = mode != DescriptionMode.PO_NUM_ONLY;
        final List result = new ArrayList();
        result.add( new Column( "Date", screenSize ? 220 : 300, HorizontalAlign.CENTER, ReportTag.DATE_COL ) );
        result.add( new Column( "Invoice No.", screenSize ? 230 : 300, HorizontalAlign.LEFT, ReportTag.ID_COL ) );
        result.add( new Column( mode.label, screenSize ? 600 : 390, HorizontalAlign.LEFT, ReportTag.DESCRIPTION_COL ) );
        result.add( new Column( "Total", screenSize ? 250 : 270, HorizontalAlign.RIGHT, ReportTag.TOTAL_COL ) );
        result.add( new Column( "Paid", screenSize ? 250 : 270, HorizontalAlign.RIGHT, ReportTag.PAID_COL ) );
        result.add( new Column( "Balance", screenSize ? 250 : 270, HorizontalAlign.RIGHT, ReportTag.BALANCE_COL ) );
        return result;
    }

    /**
     * Draws the box after the superclass render, converting layout coordinates with toPageX and
     * toPageY. It draws the bottom edge and the two side edges, but no top edge.
     */
    @Override
    public void render( final PageCanvas canvas, final Map fonts, final Map styles, final ReportContext context )
    {
        super.render( canvas, fonts, styles, context );

        // totalLeft below holds the table's converted right edge.
        final float bottomY = toPageY( getFooterBottom() );
        final float topY = toPageY( getFooterTop() );
        final float totalLabelLeft = toPageX( getTotalLabelLeft() );
        final float totalLeft = toPageX( getTotalRight() );
        canvas.drawLine( totalLabelLeft, bottomY, totalLeft, bottomY, false, LineRule.LAST_ONLY );
        canvas.drawLine( totalLabelLeft, topY, totalLabelLeft, bottomY, false, LineRule.LAST_ONLY );
        canvas.drawLine( totalLeft, topY, totalLeft, bottomY, false, LineRule.LAST_ONLY );
    }

    private float getTotalRight()
    {
        final Rect bounds = getTableBounds();
        return bounds.x + bounds.width;
    }

    private float getTotalLabelLeft()
    {
        return getColumnLeft( (Column) getColumns().get( 4 ) );
    }

    private float getPaidLeft()
    {
        return getColumnLeft( (Column) getColumns().get( 5 ) );
    }

    /**
     * Returns the mode given to the full constructor; the short constructor passes DEFAULT_MODE.
     */
    public DescriptionMode getDescriptionMode()
    {
        return descriptionMode;
    }

}
