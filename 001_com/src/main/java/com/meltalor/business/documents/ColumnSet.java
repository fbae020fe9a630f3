/*
 * Lays out an invoice's line-item table and its totals block on a fixed page area. setConfig
 * validates the tag set and stores a copy in includedTags. It then builds the table columns by
 * merging, ordering by side and filtering, and places every cell: continued text, extra info,
 * comments and five label/value rows. The bounds helpers and render read positions from a separate
 * five-column list in left order, where only Quantity and VAT shrink to zero when excluded. render
 * draws the frame and dividers after the inherited content, and every column lookup uses fixed
 * indices 0 to 4 into createItemColumns.
 */
package com.meltalor.business.documents;

import com.meltalor.report.Column;
import com.meltalor.report.ColumnLayout;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.LineRule;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Point2;
import com.meltalor.report.Rect;
import com.meltalor.report.ReportCell;
import com.meltalor.report.ReportContext;
import com.meltalor.report.VerticalAlignment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Invoice line table with a five-row totals block below it. The full columns fill the 1800 page
 * width: 200+950+250+250+150. setConfig picks the visible columns, and Description is required.
 */
public class ColumnSet extends ColumnLayout
{
    /**
     * Makes one cell for each element the layout places, tied to a position by its ReportLabel:
     * header cells for the five item columns from addCells, the footer texts, and a label and a
     * value cell for each totals row.
     */
    private static Set createElements( final HeaderData summary )
    {
        final Set result = new HashSet();
        addCells( result, createItemColumns(), FontId.HEADER_FONT_ID );
        // Free text aligns to the top left, while the comments cell is centred both ways in its
        // own font.
        result.add( new ReportCell( summary.freeText, FontId.NORMAL_FONT_ID, HorizontalAlign.LEFT,
            VerticalAlignment.TOP, LineRule.LAST_ONLY, ReportLabel.EXTRA_INFO ) );
        result.add( new ReportCell( summary.comments, FontId.COMMENT_FONT_ID, HorizontalAlign.CENTER,
            VerticalAlignment.CENTER, LineRule.LAST_ONLY, ReportLabel.COMMENTS ) );
        result.add( headerCell( summary.continuedText ) );
        result.add( createHeaderCell( summary.subtotalLabel, ReportLabel.SUBTOTAL_LABEL ) );
        result.add( createHeaderCell( summary.vatTotalLabel, ReportLabel.TAX_TOTAL_LABEL ) );
        result.add( createHeaderCell( summary.totalLabel, ReportLabel.TOTAL_LABEL ) );
        result.add( createHeaderCell( summary.paidToDateLabel, ReportLabel.PAID_LABEL ) );
        // Balance is the only label that is not in the header font.
        result.add( createLabelCell( summary.dueLabel, ReportLabel.BALANCE_LABEL, FontId.BALANCE_FONT_ID ) );
        result.add( createRightCell( summary.subtotal, ReportLabel.SUBTOTAL ) );
        result.add( createRightCell( summary.taxTotal, ReportLabel.TAX_TOTAL ) );
        result.add( createRightCell( summary.total, ReportLabel.TOTAL ) );
        result.add( createRightCell( summary.paid, ReportLabel.PAID ) );
        result.add( createRightCell( summary.balance, ReportLabel.BALANCE ) );
        return result;
    }

    private static ReportCell createRightCell( final String amountString, final ReportLabel itemTotal )
    {
        return new ReportCell( amountString, FontId.NORMAL_FONT_ID, HorizontalAlign.RIGHT, VerticalAlignment.CENTER,
            LineRule.LAST_ONLY, itemTotal );
    }

    private static ReportCell createHeaderCell( final String label, final ReportLabel ptr )
    {
        return createLabelCell( label, ptr, FontId.HEADER_FONT_ID );
    }

    private static ReportCell createLabelCell( final String label, final ReportLabel ptr, final Enum fontId )
    {
        return new ReportCell( label, fontId, HorizontalAlign.LEFT, VerticalAlignment.CENTER, LineRule.LAST_ONLY, ptr );
    }

    /**
     * Both constructors pass this as the page bounds, whatever bounds the caller gives.
     */
    private static final Rect PAGE_BOUNDS = new Rect( 150, 1050, 1800, 1750 );

    /**
     * Uses PAGE_BOUNDS as the layout bounds too, and shows every column.
     */
    public ColumnSet( final HeaderData summary, final Side side )
    {
        // The default config includes all five column tags.
        this( PAGE_BOUNDS, createElements( summary ), getAllTags(), side );
    }

    private void validateTags( final Set types )
    {
        // Description must be present because excluded price and total widths are merged into it.
        Validate.isTrue( types.contains( ReportLabel.DESCRIPTION_COL ) );
        for ( final Iterator iter = types.iterator(); iter.hasNext(); )
        {
            // A tag that is not a ReportLabel fails this cast with ClassCastException instead of
            // the validation message.
            final ReportLabel type = (ReportLabel) iter.next();
            // Only the five line-item column tags pass. An empty set already fails the check
            // above.
            Validate.isTrue( getAllTags().contains( type ), "Tag " + type + " is not a valid column" );
        }
    }

    /**
     * Builds a new set on each call, so callers may modify the result.
     */
    public static Set getAllTags()
    {
        // Collects the tag of each of the five item columns, so the set holds exactly the five
        // column tags.
        final Set result = new HashSet();
        for ( final Iterator iter = createItemColumns().iterator(); iter.hasNext(); )
        {
            final Column column = (Column) iter.next();
            result.add( column.type );
        }
        return result;
    }

    public static List createItemColumns()
    {
        // Indices 0 to 4 here (Quantity, Description, Unit Price, Line Total, VAT) are the fixed
        // positions that every helper and merge step uses. Each call returns a new list, so those
        // steps can modify it freely.
        final List result = new ArrayList();
        result.add( new Column( "Quantity", 200, HorizontalAlign.RIGHT, ReportLabel.QUANTITY_COL ) );
        result.add( new Column( "Description", 950, HorizontalAlign.LEFT, ReportLabel.DESCRIPTION_COL ) );
        result.add( new Column( "Unit Price", 250, HorizontalAlign.RIGHT, ReportLabel.UNIT_PRICE_COL ) );
        result.add( new Column( "Line Total", 250, HorizontalAlign.RIGHT, ReportLabel.TOTAL_COL ) );
        result.add( new Column( "VAT", 150, HorizontalAlign.CENTER, ReportLabel.TAX_COL ) );
        return result;
    }

    public ColumnSet( final Rect bounds, final Set elements, final Set tags, final Side side )
    {
        // Passes BODY_HEIGHT (420) where the other layouts pass 100.
        super( PAGE_BOUNDS, bounds, elements, FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID, BODY_HEIGHT );
        // setConfig runs in the constructor, so the columns and all cell bounds exist once
        // construction ends.
        setConfig( tags, side );
    }

    /**
     * The five totals rows add up to 4 × 80 + 100 = 420, the same height.
     */
    private static final float BODY_HEIGHT = 420f;

    private static final float TOTALS_ROW_HEIGHT = 80f;

    private void placeRow( final ReportLabel portrayedType, final int row, final boolean isLabel )
    {
        setBoundsFor( portrayedType, createRowBounds( row, isLabel ) );
    }

    /**
     * Row 2, the total, starts at contentBottom() + 160 and ends at +240, where row 3 begins. A
     * label and its value share y and height, and both take their width from getPriceColumnRight.
     */
    private Rect createRowBounds( final int row, final boolean isLabel )
    {
        // Balance (row 4) is 1.25 × 80 = 100 high. Rows start at footerTop + row × 80, so balance
        // begins at +320.
        final float rowHeight = row == 4 ? 1.25f * TOTALS_ROW_HEIGHT : TOTALS_ROW_HEIGHT;
        // Labels start at the unit-price column and values at the line-total column.
        return new Rect( isLabel ? getPriceLeft() : getTotalLeft(), contentBottom() + row * TOTALS_ROW_HEIGHT,
            getPriceColumnRight(), rowHeight );
    }

    private float getPriceColumnRight()
    {
        // Like the other position helpers, this uses createVisibleColumns: always left-side order,
        // unmerged widths.
        final List columns = createVisibleColumns();
        final Column column = (Column) columns.get( 2 );
        return columnWidth( column, columns );
    }

    private Rect createCommentsBounds()
    {
        final float x = getArea().x;
        // Fills the 100 units between table bottom and footer bottom, from the table's left edge
        // to the price column.
        return new Rect( x, getTableBottom(), getPriceLeft() - x, 100 );
    }

    private Rect createExtraInfoBounds()
    {
        // Runs from contentBottom() down to getTableBottom(), where the comments cell starts, so
        // the two stack without overlap, beside the totals rows.
        return new Rect( getDescriptionLeft(), contentBottom(), getPriceLeft() - getDescriptionLeft(),
            getTableBottom() - contentBottom() );
    }

    @Override
    public void render( final PageCanvas canvas, final Map fonts, final Map styles, final ReportContext context )
    {
        super.render( canvas, fonts, styles, context );
        // All positions are layout values and go through toPageX or toPageY before drawing.
        final float bottomY = toPageY( areaBottom() );
        final float tableTop = toPageY( contentBottom() );
        float columnX = toPageX( getArea().x );
        // Left frame edge, from the table top down to the area bottom.
        canvas.drawLine( columnX, tableTop, columnX, bottomY, false, LineRule.LAST_ONLY );
        // The right frame edge is the VAT column's left edge, so the bottom line drawn next also
        // ends there.
        columnX = toPageX( getTaxLeft() );
        canvas.drawLine( columnX, tableTop, columnX, bottomY, false, LineRule.LAST_ONLY );
        canvas.drawLine( toPageX( getArea().x ), bottomY, toPageX( getTaxLeft() ), bottomY, false, LineRule.LAST_ONLY );
        final float sigTotalsTopY = toPageY( getTableBottom() );
        // Top and bottom are equal, so the next line is a horizontal rule along the table bottom.
        final float sigTotalsBottomY = sigTotalsTopY;
        canvas.drawLine( toPageX( getArea().x ), sigTotalsBottomY, toPageX( getTaxLeft() ), sigTotalsTopY, false, LineRule.LAST_ONLY );
        columnX = toPageX( getPriceLeft() );
        // Full-height divider between the description area and the totals block.
        canvas.drawLine( columnX, tableTop, columnX, bottomY, false, LineRule.LAST_ONLY );
        columnX = toPageX( getDescriptionLeft() );
        // The description divider stops at the table bottom and passes true where the frame lines
        // pass false.
        canvas.drawLine( columnX, tableTop, columnX, sigTotalsTopY, true, LineRule.LAST_ONLY );
        // Horizontal rule one totals row above the table bottom, running across the label and
        // value columns up to VAT.
        final float labelBottomY = toPageY( getSubtotalTop() );
        canvas.drawLine( toPageX( getPriceLeft() ), labelBottomY, toPageX( getTaxLeft() ), labelBottomY, true, LineRule.LAST_ONLY );
    }

    private float getSubtotalTop()
    {
        return getTableBottom() - TOTALS_ROW_HEIGHT;
    }

    private float getDescriptionLeft()
    {
        final List columns = createVisibleColumns();
        final Column column = (Column) columns.get( 1 );
        return columnStart( column, columns );
    }

    /**
     * Excluding Quantity zeroes index 0 in the list given to columnStart; excluding Unit Price or
     * Line Total leaves these positions unchanged.
     */
    private float getPriceLeft()
    {
        final List columns = createVisibleColumns();
        final Column column = (Column) columns.get( 2 );
        return columnStart( column, columns );
    }

    private float getTotalLeft()
    {
        final List columns = createVisibleColumns();
        final Column column = (Column) columns.get( 3 );
        return columnStart( column, columns );
    }

    private float getTableBottom()
    {
        // Keeps the last 100 of the footer below the table for the comments cell.
        return areaBottom() - 100f;
    }

    private float getTaxLeft()
    {
        final List columns = createVisibleColumns();
        // VAT stays at index 4 even when it is excluded and blanked to width 0.
        final Column column = (Column) columns.get( 4 );
        return columnStart( column, columns );
    }

    @Override
    public Point2 getMinimumSize()
    {
        final Point2 inheritedMinimum = super.getMinimumSize();
        // Adds BODY_HEIGHT (420) to the inherited minimum height.
        return new Point2( inheritedMinimum.x, inheritedMinimum.y + BODY_HEIGHT );
    }

    public Rect getBodyBounds()
    {
        final Rect superBounds = getBounds();
        // Drops 75 at the top and BODY_HEIGHT at the bottom. For example, a height of 1750 gives
        // 1750 − 75 − 420 = 1255.
        return new Rect( superBounds.x, superBounds.y + 75f, superBounds.width, superBounds.height - 75f - BODY_HEIGHT );
    }

    /**
     * Null until the constructor's setConfig call; after that, always a validated copy owned by
     * this layout, read by buildColumns, blankColumn and mergeColumns.
     */
    private Set includedTags;

    public Set getIncludedTags()
    {
        final int tagCount = includedTags.size();
        // After setConfig these counts match, because buildColumns keeps exactly one column for
        // each included tag.
        final int colCount = getColumns().size();
        // Throws if the column list no longer matches includedTags in size, e.g. after setColumns
        // is called with another list.
        if ( tagCount != colCount )
        {
            throw new RuntimeException( "tagCount: " + tagCount + ", colCount: " + colCount );
        }
        // A read-only view of the current set. A later setConfig assigns a new set, so views
        // returned earlier keep showing the old tags.
        return Collections.unmodifiableSet( includedTags );
    }

    /** The tags of the columns shown, as the template serializer and editor call them. */
    public Set getLabels()
    {
        return getIncludedTags();
    }

    public Set getTypes()
    {
        return getIncludedTags();
    }

    public static Set defaultLabels()
    {
        // A fresh, modifiable set of all five tags.
        return getAllTags();
    }

    public void setTypes( final Set types, final Side side )
    {
        setConfig( types, side );
    }

    public void setConfig( final Set types, final Side side )
    {
        // Validation comes before assignment, so a rejected set leaves the previous config in
        // place.
        validateTags( types );
        // Copied, so later changes to the caller's set don't alter the layout.
        includedTags = new HashSet( types );
        // includedTags must be set by now: buildColumns and every bounds helper below read it.
        clearLayout();
        setColumns( buildColumns( side ) );
        setBoundsFor( ReportLabel.CONTINUED_NEXT_PAGE, footerRect() );
        setBoundsFor( ReportLabel.EXTRA_INFO, createExtraInfoBounds() );
        setBoundsFor( ReportLabel.COMMENTS, createCommentsBounds() );
        // Rows 0 to 4 run top to bottom: subtotal, tax, total, paid, balance. Each label shares
        // its row with its value.
        placeRow( ReportLabel.SUBTOTAL_LABEL, 0, true );
        placeRow( ReportLabel.TAX_TOTAL_LABEL, 1, true );
        placeRow( ReportLabel.TOTAL_LABEL, 2, true );
        placeRow( ReportLabel.PAID_LABEL, 3, true );
        placeRow( ReportLabel.BALANCE_LABEL, 4, true );
        // Values go in the same rows at the line-total column. Each rectangle depends only on its
        // row number and the label flag, so the order of these calls does not change any position.
        placeRow( ReportLabel.TAX_TOTAL, 1, false );
        placeRow( ReportLabel.SUBTOTAL, 0, false );
        placeRow( ReportLabel.TOTAL, 2, false );
        placeRow( ReportLabel.PAID, 3, false );
        placeRow( ReportLabel.BALANCE, 4, false );
    }

    /**
     * With tags {Description, Line Total} and LEFT, Description widens to 950 + 250 = 1200 to
     * absorb the missing unit price. Quantity, Unit Price and VAT are then removed, leaving
     * [Description 1200, Line Total 250].
     */
    private List buildColumns( final Side side )
    {
        // Merging and side ordering use fixed indices into the full five-column list, so excluded
        // columns are removed only at the end.
        final List result = createItemColumns();
        mergeColumns( result );
        applySide( result, side );
        for ( final Iterator iterator = result.iterator(); iterator.hasNext(); )
        {
            final Column col = (Column) iterator.next();
            if ( !includedTags.contains( col.type ) )
            {
                // Iterator.remove deletes the column in place without breaking the loop.
                iterator.remove();
            }
        }
        return result;
    }

    private void applySide( final List result, final Side side )
    {
        // Any other side, null included, leaves the left order as it is.
        if ( side == Side.RIGHT )
        {
            // Snapshot taken before clearing, because the same list is refilled in place.
            final List leftSide = new ArrayList( result );
            result.clear();
            // RIGHT swaps Quantity and Description; price, total and VAT keep their places.
            final int[] SOURCE_INDICES = new int[] { 1, 0, 2, 3, 4 };
            // With RIGHT the result is Description, Quantity, Unit Price, Line Total, VAT, with
            // merged widths carried along.
            for ( int i = 0; i < SOURCE_INDICES.length; i++ )
            {
                final int j = SOURCE_INDICES[i];
                result.add( leftSide.get( j ) );
            }
        }
    }

    private List createVisibleColumns()
    {
        final List columns = createItemColumns();
        // Only Quantity and VAT collapse to width 0 here. Excluded price and total keep their
        // width because the totals block is placed in them.
        blankColumn( columns, 0 );
        blankColumn( columns, 4 );
        return columns;
    }

    private void blankColumn( final List columns, final int index )
    {
        final Column column = (Column) columns.get( index );
        if ( !includedTags.contains( column.type ) )
        {
            // Replaces the column instead of removing it, so indices 0 to 4 stay valid for the
            // position helpers.
            columns.set( index, column.withWidth( 0 ) );
        }
    }

    /**
     * Description absorbs an excluded unit price or line total: with both gone, 950 + 250 + 250 =
     * 1450. Quantity and VAT are not merged, so excluding them narrows the table.
     */
    private void mergeColumns( final List columns )
    {
        // Changes the list only at index 1; the price and total columns stay at full width until
        // buildColumns drops them.
        Column column = (Column) columns.get( 1 );
        float width = column.width;
        if ( !includedTags.contains( ReportLabel.UNIT_PRICE_COL ) )
        {
            width += ( (Column) columns.get( 2 ) ).width;
        }
        if ( !includedTags.contains( ReportLabel.TOTAL_COL ) )
        {
            width += ( (Column) columns.get( 3 ) ).width;
        }
        column = column.withWidth( width );
        columns.set( 1, column );
    }

}
