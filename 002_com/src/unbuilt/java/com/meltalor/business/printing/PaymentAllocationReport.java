/*
 * Sets up a seven-column table on a ColumnLayout: id, date, the customer's reference, total,
 * amount applied, other payments and balance. The title constructor builds header and title cells
 * and passes them, with fixed page bounds, to the full constructor. That constructor installs the
 * columns and places the continued-page notice. Each call to createColumns builds new Column
 * objects, so the header cells and the installed columns are separate instances.
 */
package com.meltalor.business.printing;

import com.meltalor.report.Column;
import com.meltalor.report.ColumnLayout;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.Rect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaymentAllocationReport extends ColumnLayout
{
    private static Set createElements( final String title )
    {
        final Set result = new HashSet();
        addColumnHeaders( result, createColumns(), FontId.HEADER_FONT_ID );
        result.add( createTitleCell( title ) );
        return result;
    }

    public PaymentAllocationReport( final String title )
    {
        this( PAGE_BOUNDS, createElements( title ) );
    }

    public PaymentAllocationReport( final Rect bounds, final Set elements )
    {
        super( PAGE_BOUNDS, bounds, elements, FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID, 100 );
        setColumns( createColumns() );
        setTagBounds( ReportTag.CONTINUED_NEXT_PAGE, getContinuedNoticeBounds() );
    }

    /**
     * The width of 1800 matches the columns: 247 + 247 + 246 + 4 × 265 = 1800.
     */
    private static final Rect PAGE_BOUNDS = new Rect( 150, 1125, 1800, 870 );

    /**
     * The first three columns are centred and the four money columns right aligned. The id and
     * total headers take their text from FieldLabel; the others use fixed strings.
     */
    private static List createColumns()
    {
        final List result = new ArrayList();
        result.add( new Column( FieldLabel.ID_COLUMN.bracketedLabel(), 247, HorizontalAlign.CENTER, ReportTag.ID_COL ) );
        result.add( new Column( "Date", 247, HorizontalAlign.CENTER, ReportTag.DATE_COL ) );
        result.add( new Column( "Your Ref.", 246, HorizontalAlign.CENTER, ReportTag.COUNTERPARTY_REF_COL ) );
        result.add( new Column( FieldLabel.TOTAL_COLUMN.bracketedLabel(), 265, HorizontalAlign.RIGHT, ReportTag.TOTAL_COL ) );
        result.add( new Column( "Amount Applied", 265, HorizontalAlign.RIGHT, ReportTag.APPLIED_COL ) );
        result.add( new Column( "Other Payments", 265, HorizontalAlign.RIGHT, ReportTag.OTHER_PAYMENTS_COL ) );
        result.add( new Column( "Balance", 265, HorizontalAlign.RIGHT, ReportTag.BALANCE_COL ) );
        return result;
    }

}
