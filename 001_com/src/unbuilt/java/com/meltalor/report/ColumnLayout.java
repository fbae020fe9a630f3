/*
 * Splits a rectangle into weighted columns with one header cell per column, storing cell
 * rectangles in the layout's original coordinate space and mapping them onto the element's current
 * bounds when drawing or hit-testing. Subclasses call initColumns once to place each column's
 * label cell; buildPage, render, cellAt and boundsOf then read the shared cellBounds map through
 * toPageX, toPageY and scale. copy rekeys that map to the copied cells.
 */
package com.meltalor.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.meltalor.business.documents.FontId;
import com.meltalor.business.documents.ReportLabel;
import org.apache.commons.lang.Validate;

public class ColumnLayout extends ReportElement {
	
	public final Enum headerFontKey;
	public final Enum bodyFontKey;
	private List columns = new ArrayList();
	protected List cells;

    /**
     * Keys are the cell instances from cells, matched by identity in boundsOf; values are
     * rectangles in the space of the bounds field, not page coordinates.
     */
    private Map cellBounds = new HashMap(); // Map<TextCell,PageRectangle>
	/**
	 * The rectangle the columns were laid out in; getBounds() is the current one, and the ratio of
	 * their widths is the horizontal scale.
	 */
	private final PageRectangle bounds;
	private final float headerHeight;
	
	protected ColumnLayout(PageRectangle bounds, PageRectangle pageBounds,
			Collection cells, Enum headerFontKey, Enum bodyFontKey, float headerHeight)
	{
	    super(pageBounds);
		
		Validate.notNull(headerFontKey);
		Validate.notNull(bodyFontKey);
		Validate.notNull(bounds);
		Validate.notNull(cells);
		
	    this.headerHeight = headerHeight;
		this.bounds = bounds;

		this.headerFontKey = headerFontKey;
		this.bodyFontKey = bodyFontKey;
		
		this.cells = new ArrayList(cells);
	}
	
	@Override
	protected ColumnLayout copy() throws CloneNotSupportedException
	{
	    ColumnLayout copy = (ColumnLayout) super.copy();

        copy.columns = new ArrayList(columns);

	    copy.cells = new ArrayList();

	    for (Iterator i = cells.iterator(); i.hasNext(); ) {
	        TextCell cell = (TextCell) i.next();
	        copy.cells.add(cell.copy());
	    }
	    
        // Each rectangle moves to the copied cell at the same list index, so boundsOf on the copy,
        // which matches by identity, finds its own cells.
        copy.cellBounds = new HashMap(); // Map<TextCell,PageRectangle>

        for (Iterator i = cellBounds.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry) i.next();
                    
            int index = cells.indexOf(e.getKey());
            TextCell cell = (TextCell) copy.cells.get(index);
	        
	        copy.cellBounds.put(cell, e.getValue());
	    }
	    
	    return copy;
	}

    @Override
    public TextCell cellAt(ReportPoint p, boolean showLabels)
    {
        // Returns the first visible cell in list order whose mapped rectangle contains p; unplaced
        // cells have no bounds and never match.
        for (Iterator i = cells.iterator(); i.hasNext(); ) {
            TextCell cell = (TextCell) i.next();
        
            PageRectangle bounds = boundsOf(cell);
            
            if (!cell.isVisible(showLabels)) continue;
            
            if (bounds != null) {
                if (bounds.contains(p)) return cell;
            }
        }
        
        return null;
    }
    
	public List getColumns()
	{
		return Collections.unmodifiableList(columns);
	}
	
	@Override
	public PageRectangle boundsOf(TextCell tag)
	{
	    // Uses == rather than get, so only the same instance matches; the result is converted to
	    // page coordinates.
	    for (Iterator i = cellBounds.entrySet().iterator(); i.hasNext(); ) {
	        Map.Entry e = (Map.Entry) i.next();
	        
	        if (e.getKey() == tag) {
	            return toPageBounds((PageRectangle)e.getValue());
	        }
	    }
	    
	    return null;
	}

	protected PageRectangle columnBounds(int index)
	{
		ReportColumn field = (ReportColumn) columns.get(index);

	    // The column's slice of the original width at the layout top, 75 units high, which is the
	    // band contentBounds skips.
	    PageRectangle columnBounds = new PageRectangle(columnStart(field),
	                bounds.y, columnWidth(field, columns), 75.0f);
	            
	    return columnBounds;
	}

	/**
	 * Converts weights to absolute widths on the page: weight 2 of total 6 over original width 600
	 * is 200, and 100 at scale 0.5. Rows start 75 units below the column area top.
	 */
	public PageRenderer buildPage(Map fonts, ReportPoint size, int page, int lastPage)
	{
		PageRectangle bodyBounds = getBounds();
	    PageRectangle columnBounds = new PageRectangle(bodyBounds.x,
	                bodyBounds.y, bodyBounds.width, bodyBounds.height - headerHeight);

        ReportFont headerFont = (ReportFont) fonts.get(headerFontKey);
        ReportFont bodyFont = (ReportFont) fonts.get(bodyFontKey);
		
		List coercedColumns = new ArrayList();
		
		for (Iterator i = columns.iterator(); i.hasNext(); ) {
			ReportColumn column = (ReportColumn) i.next();
			
			coercedColumns.add(column.withWidth(columnWidth(column, columns) * scale()));
		}

		return new PageRenderer(coercedColumns, size,
				        contentBounds(columnBounds), page, lastPage, headerFont, bodyFont);
	}

	protected float columnStart(ReportColumn field)
	{
		return columnStart(field, columns);
	}

	/**
	 * Sums the widths of the columns before field, matched by identity; weights 1, 2, 3 over width
	 * 600 put the third column at bounds.x + 300. An absent field throws IllegalArgumentException.
	 */
	protected float columnStart(ReportColumn field, List columns)
	{
	    float left = this.bounds.x;

	    for (int i = 0; i < columns.size(); i++) {
	        ReportColumn iField = (ReportColumn) columns.get(i);
	        
	        if (iField == field) return left;

	        left += columnWidth(iField, columns);
	    }
	    
	    throw new IllegalArgumentException();
	}

	protected float columnWidth(ReportColumn field, List columns)
	{
	    float max = bounds.width;

        // A total weight of zero gives an infinite or NaN width, not an exception.
        return max * field.weight / totalWeight(columns);
	}

	private float totalWeight(List columns)
	{
		float sum = 0;

		for (Iterator i = columns.iterator(); i.hasNext(); ) {
			ReportColumn column = (ReportColumn) i.next();
			
			sum += column.weight;
		}
		
		return sum;
	}

	private PageRectangle contentBounds(PageRectangle headerBounds)
	{
	    float y = headerBounds.y;

        float top = y + 75.0f;
        
        return new PageRectangle(headerBounds.x, top, headerBounds.width,
                headerBounds.height - 75.0f);
	}
	
	/**
	 * Stores the rectangle in original coordinates under the cell with this label; placing a label
	 * again replaces its rectangle.
	 */
	protected void place(ReportLabel label, PageRectangle bounds)
	{
	    TextCell tag = findCell(label);
	    cellBounds.put(tag, bounds);
	}

	private TextCell findCell(ReportLabel label)
	{
		for (Iterator i = cells.iterator(); i.hasNext();) {
			TextCell cell = (TextCell) i.next();
			
			if (cell.getLabel() == label) {
				return cell;
			}
		}
		
		throw new IllegalArgumentException("Tag not in field list: " + label +
				", list size = " + cells.size());
	}

	@Override
	public ReportPoint getMinimumSize()
	{
		return new ReportPoint(800.0f, 200.0f);
	}

	@Override
	public void render(PageRenderer renderer, Map fonts, Map images, BandSet bands)
	{
		// Draws the outline, then the header's bottom line, then a divider at the left edge of
		// every column after the first, since the outline already covers the first, and finally
		// the cells.
		PageRectangle bodyBounds = getBounds();
	    PageRectangle columnBounds = new PageRectangle(bodyBounds.x,
	                bodyBounds.y, bodyBounds.width, bodyBounds.height - headerHeight);
	        
	    renderer.drawRectangle(columnBounds.x, columnBounds.y, columnBounds.width,
	                columnBounds.height);

	    // Header bottom
	    
	    PageRectangle contentBounds = contentBounds(columnBounds);

	    float y = contentBounds.y;
	        
	    renderer.drawLine(columnBounds.x, y, columnBounds.x +
	                columnBounds.width, y, true);

		for (int i = 0; i < columns.size(); i++) {
			ReportColumn column = (ReportColumn) columns.get(i);

	        // Skip leftmost divider
	        
	        if (i == 0) continue;
	            
	        // Middle dividers
	            
	        float x = toPageX(columnStart(column));
			renderer.drawLine(x, columnBounds.y, x, columnBounds.y +
					columnBounds.height, true);
		}
	        
		renderCells(renderer, fonts, images);
        
	}
	
    private PageRectangle toPageBounds(PageRectangle bounds)
    {
        // Only x and width are scaled; y goes through toPageY and height is kept unchanged.
        return new PageRectangle(toPageX(bounds.x), toPageY(bounds.y),
                    bounds.width * scale(), bounds.height);
    }

    /**
     * Keeps each y at its original distance above the bottom edge, so rows follow the bottom when
     * the element grows; original top 100 and height 400 with current top 100 and height 500 maps
     * y 200 to 300. A y equal to the original top is pinned to the current top.
     */
    protected float toPageY(float y)
    {
        // Pin first row to top

        boolean atTop = y == bounds.y;
        
        PageRectangle pageBounds  = getBounds();

        y = pageBounds.y - bounds.y + y - (bounds.height - pageBounds.height);

        if (atTop) y = pageBounds.y;
    
        return y;
    }

    private float scale()
    {
        PageRectangle pageBounds  = getBounds();
        float s = pageBounds.width / bounds.width;
        return s;
    }
	
	protected float toPageX(float x)
	{
	    PageRectangle bodyBounds = getBounds();
		return bodyBounds.x + (x - this.bounds.x) * scale();
	}

	protected void renderCells(PageRenderer renderer, Map fonts, Map images)
    {
        for (Iterator i = cellBounds.entrySet().iterator(); i.hasNext(); ) {
	        Map.Entry e = (Map.Entry) i.next();
	        PageRectangle bounds = toPageBounds((PageRectangle)e.getValue());
	                    
	        TextCell cell = (TextCell) e.getKey();
	        cell.render(renderer, fonts, images, bounds);
	    }
    }
	
	protected PageRectangle continuationBounds()
	{
		float left = bounds.x;
		return new PageRectangle(left, headerTop(), bounds.width, 100.0f);
	}

    protected float headerTop()
    {
        return bottom() - headerHeight;
    }

	protected float bottom()
	{
		return bounds.y + bounds.height;
	}

	@Override
	public List getCells()
	{
		return Collections.unmodifiableList(cells);
	}
	
	protected void initColumns(List columns)
	{
		// A second call before clearLayout fails Validate with IllegalArgumentException.
		Validate.isTrue(this.columns.isEmpty());
		
		this.columns.addAll(columns);

		for (int i = 0; i < this.columns.size(); i++) {
			ReportColumn field = (ReportColumn) this.columns.get(i);
			// Every column label must already belong to a cell, which addCells provides for the
			// same columns, or findCell throws.
			place(field.label, columnBounds(i));
		}
	}
	
	protected static void addCells(Set cells, List columns, FontId fontId)
	{
		for (Iterator i = columns.iterator(); i.hasNext(); ) {
			ReportColumn column = (ReportColumn) i.next();
			
			cells.add(new TextCell(column.name, fontId, column.label));
		}
	}

	protected static TextCell createContinuationCell(String continuedLabel)
	{
		return new TextCell(continuedLabel, FontId.COMMENT_FONT_ID, ColumnAlignment.CENTER,
		        VerticalAlignment.CENTER, PageScope.ALL_BUT_LAST, ReportLabel.CONTINUED_NEXT_PAGE);
	}

	protected PageRectangle originalBounds()
	{
		return bounds;
	}
	
	/**
	 * Cells stay, so initColumns may run again against them.
	 */
	protected void clearLayout() {
	    columns.clear();
	    cellBounds.clear();
	}
    
    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        return copy();
    }
}
