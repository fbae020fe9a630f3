/*
 * Lays out a two-column table of quantity and description on a ColumnLayout, with Side choosing
 * which column comes first. The title constructor builds header and title cells and hands them,
 * with fixed page bounds, to the full constructor. That constructor installs the columns, then
 * sets the bounds of the continued-page notice. setSide repeats those two steps after clearing the
 * old layout.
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

public class ItemDescriptionReport extends ColumnLayout
{
    /**
     * createColumns makes new Column objects on each call, so these header cells and the columns
     * later set in the constructor are separate instances.
     */
    private static Set createElements( final String title, final Side side )
    {
        final Set result = new HashSet();
        addColumnHeaders( result, createColumns( side ), FontId.HEADER_FONT_ID );
        result.add( createTitleCell( title ) );
        return result;
    }

    public ItemDescriptionReport( final String title, final Side side )
    {
        this( PAGE_BOUNDS, createElements( title, side ), side );
    }

    public ItemDescriptionReport( final Rect bounds, final Set elements, final Side side )
    {
        super( PAGE_BOUNDS, bounds, elements, FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID, 100 );
        setColumns( createColumns( side ) );
        // Comes after setColumns; setSide keeps the same order.
        setTagBounds( ReportTag.CONTINUED_NEXT_PAGE, getContinuedNoticeBounds() );
    }

    /**
     * Lets a report change column order without building a new report.
     */
    public void setSide( final Side side )
    {
        clearLayout();
        setColumns( createColumns( side ) );
        setTagBounds( ReportTag.CONTINUED_NEXT_PAGE, getContinuedNoticeBounds() );
    }

    /**
     * Widths add up to the 1800 width of PAGE_BOUNDS: 200 for quantity plus 1600 for description.
     */
    private static List createColumns( final Side side )
    {
        final List result = new ArrayList();
        final Column qty = new Column( "Qty", 200, HorizontalAlign.RIGHT, ReportTag.QUANTITY_COL );
        final Column desc = new Column( "Description", 1600, HorizontalAlign.LEFT, ReportTag.DESCRIPTION_COL );
        switch ( side )
        {
        case LEFT:
            result.add( qty );
            result.add( desc );
            break;
        case RIGHT:
            result.add( desc );
            result.add( qty );
            break;
        // With two constants this case cannot be reached; a null side throws NullPointerException
        // at the switch instead.
        default:
            throw new IllegalArgumentException( "Unrecognized preference: " + side.toString() );

        }
        return result;
    }

    private static final Rect PAGE_BOUNDS = new Rect( 150, 1050, 1800, 1750 );

}
