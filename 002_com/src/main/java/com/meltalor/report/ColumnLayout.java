/*
 * Lays out report cells in a row of columns inside a content area and maps that layout onto the
 * element's page bounds. Each column has a relative width, and the widths are spread
 * proportionally over the area's width. setColumns gives each column a 75-unit header rectangle
 * and binds it to the cell whose default key matches the column's type. Bounds are kept in content
 * coordinates and converted through toPageX, toPageY and scale whenever they are looked up or
 * drawn. clearLayout must empty the columns before setColumns runs again. createCanvas sizes a
 * PageCanvas from the same column math.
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

import org.apache.commons.lang.Validate;

import com.meltalor.business.documents.FontId;
import com.meltalor.business.documents.ReportLabel;

/**
 * Template for a report.
 *
 */
public class ColumnLayout extends ReportElement {
   
   /**
    * Key of the canvas's default font in the report font map.
    */
   public final Enum firstFontKey;
   /**
    * Key of the canvas's bold font in the report font map.
    */
   public final Enum secondFontKey;

   /**
    * Column objects in display order; a column's position in this list decides its left edge.
    */
   private List columns = new ArrayList();
   protected List cells;
   /**
    * Maps each cell to its rectangle in content coordinates. Cells with no entry have no bounds
    * and are never drawn.
    */
   private Map boundsByCell = new HashMap();
   
   /**
    * Content area in which column widths and header heights are measured; comparing it with
    * getBounds() gives the page scale.
    */
   private final Rect area;
   /**
    * Height cut from the bottom of the page bounds for the frame, and from the bottom of the area
    * by contentBottom.
    */
   private final float reservedHeight;
   
   
   protected ColumnLayout(Rect bounds, Rect area, Collection cells, 
         Enum firstFontKey, Enum secondFontKey, float reservedHeight) {
      
      // The second argument is handed to the superclass, while the first is stored as this.area
      // below; the column math uses only the stored one.
      super(area);
      
      Validate.notNull(firstFontKey);
      Validate.notNull(secondFontKey);
      Validate.notNull(bounds);
      Validate.notNull(cells);

      this.reservedHeight = reservedHeight;
      
      this.area = bounds;

      this.firstFontKey = firstFontKey;
      this.secondFontKey = secondFontKey;
      // The cells are copied into a new list, so later changes to the caller's collection do not
      // reach the layout.
      this.cells = new ArrayList(cells);
   }

   @Override
   protected ColumnLayout getView() throws CloneNotSupportedException {
      final ColumnLayout copy = (ColumnLayout) super.getView();
      
      // The column list is new but holds the same Column objects, while every cell is duplicated.
      copy.columns = new ArrayList(columns);
      copy.cells = new ArrayList();
      for (final Iterator cellIt = cells.iterator(); cellIt.hasNext();) {
         final ReportCell next = (ReportCell) cellIt.next();
         copy.cells.add(next.duplicate());
      }
      copy.boundsByCell = new HashMap();
      // Each bounds entry is re-keyed by position: the original cell's index in cells picks its
      // duplicate, so cells and copy.cells must keep the same order. The Rect values themselves
      // are shared.
      for (final Iterator boundsIt = boundsByCell.entrySet().iterator(); boundsIt.hasNext();) {
         final Map.Entry me = (Map.Entry) boundsIt.next();
         final int index = cells.indexOf(me.getKey());
         final ReportCell eltCopy = (ReportCell) copy.cells.get(index);
         copy.boundsByCell.put(eltCopy, me.getValue());
      }

      return copy;
   }
  
   @Override
   public ReportCell cellAt(final Point2 p_content, boolean exportOnly) {
      
      // Cells are tested in list order, and the first one that passes isVisibleFor(exportOnly) and
      // whose page bounds contain the point wins. Cells without bounds are skipped, and null means
      // no hit.
      for (final Iterator i = cells.iterator(); i.hasNext();) {
         ReportCell block = (ReportCell) i.next();
         final Rect ab = boundsOf(block);
         if (block.isVisibleFor(exportOnly) && ab != null && ab.contains(p_content)) {
            return block;
         }
      }
      return null;
   }

   public List getColumns() {
      return Collections.unmodifiableList(columns);
   }

   @Override
   public Rect boundsOf(ReportCell fb) {
      for (final Iterator i = boundsByCell.entrySet().iterator(); i.hasNext();) {
         final Map.Entry entry = (Map.Entry) i.next();
         // Keys are matched by identity rather than equals, so a duplicated cell from another
         // layout never matches.
         if (entry.getKey() == fb) {
            final Rect bounds = toPageRect((Rect) entry.getValue());
            return bounds;
         }
      }
      return null;
   }

   /**
    * Header rectangle of the column at this index; an index outside the list throws from List.get.
    */
   protected Rect columnRect(final int column) {

       final Column c = (Column) columns.get(column);
       final float x = columnStart(c);
       final float width = columnWidth(c, columns);
       // 75 is the height of the column header row
       final Rect rect = new Rect(x, area.y, width, 75.0F);

       return rect;
   }
   
   protected float columnStart(Column c) {
       return columnStart(c, columns);
   }
   
   protected float columnStart(Column column, List columns) {
      
      // The left edge is area.x plus the widths of all columns before the given one. Example:
      // area.x 0, area.width 600 and widths 1, 2, 3 give starts of 0, 100 and 300.
      float x = area.x;
      for (Iterator it = columns.iterator(); it.hasNext();) {
         Column c = (Column) it.next();
         // Columns are matched by identity; a column not in the list reaches the exception below.
         if (c == column) 
             return x;
         x += columnWidth(c, columns);
      }
      throw new IllegalArgumentException();
   }
      
   protected float columnWidth(Column c, List columns) {
      final float totalWidth = totalWidth(columns);
      // The width is the column's share of the total, times the area width: with widths 1, 2, 3
      // over 600 units, the second column gets 2 * 600 / 6 = 200. If all widths sum to zero, the
      // float division gives infinity or NaN instead of throwing.
      return (c.width * area.width / totalWidth);
   }

   private float totalWidth(List columns) {
      float total = 0;
      for (final Iterator it = columns.iterator(); it.hasNext();) {
         Column c = (Column) it.next();
         total += c.width;
      }
      return total;
   }

   private Rect footerOf(Rect area) {
      // Everything below the 75-unit header row: for an area at y 20 with height 300, this is y 95
      // with height 225.
      final Rect result = new Rect(area.x, area.y + 75.0F, area.width, area.height - 75.0F);
      return result;
   }
   
   protected void setBoundsFor(ReportLabel type, Rect bounds) { 
      // Replaces any rectangle stored earlier for the same cell.
      boundsByCell.put(cellFor(type), bounds);
   }

   private ReportCell cellFor(ReportLabel type) {
      for (final Iterator i = cells.iterator(); i.hasNext();) {
         final ReportCell fb = (ReportCell) i.next();
         // Default keys are compared with ==, so the first cell carrying that exact label is
         // chosen.
         if (fb.getDefaultKey() == type) {
            return fb;
         }
      }
      throw new IllegalArgumentException(
            "Tag not in field list: " + type + ", list size = " + cells.size());
   }

   @Override
   public Point2 getMinimumSize() {
      return new Point2(800.0F, 200.0F);
   } 
   

   @Override
   public void render(PageCanvas canvas, Map textByField, Map errorsByField, ReportContext context) {

      final Rect bounds = getBounds();
      // The frame is the page bounds minus reservedHeight at the bottom, drawn as four lines.
      Rect header = new Rect(
              bounds.x, bounds.y, bounds.width, bounds.height - reservedHeight);
      
      canvas.addBox(header.x, header.y, header.width, header.height);
      
      Rect footer = footerOf(header);
      final float daxis = footer.y;
      canvas.addLine(header.x, daxis, header.x + header.width, daxis, true);
      
      for (int i = 0; i < columns.size(); i++) {
         Column c = (Column) columns.get(i); 
         // The first column starts at the frame's left edge, so only later columns get a vertical
         // separator, spanning the frame's full height.
         if (i != 0) {
            final float left = columnStart(c);
            float cx = toPageX(left);
            canvas.addLine(cx, header.y, cx, header.y + header.height, true);
         }
      }
      
      renderCells(canvas, textByField, errorsByField);
   }

   private Rect toPageRect(Rect bounds) {
      // x and width are scaled to page units and y goes through toPageY, while the height is
      // passed through unchanged.
      return new Rect(
              toPageX(bounds.x), toPageY(bounds.y), 
              bounds.width * scale(), bounds.height);
   }
   
   protected float toPageY(float localY) {
      // A y exactly at the area's top maps to the top of the page bounds. Any other y is shifted
      // by the offset between the two tops, less the difference of their heights. Example: area y
      // 0, bounds y 20 and equal heights turn localY 75 into 95.
      final boolean top = localY == area.y;
      final Rect rect = getBounds();
      final float yInBounds = rect.y - area.y + localY - (area.height - rect.height) ;
      final float result = top ? rect.y : yInBounds;
      return result;
   }

   protected float toPageX(float localX) {
      final Rect rect = getBounds();
      // Example: area x 0 with width 600 and bounds x 50 with width 300 give a scale of 0.5, so
      // localX 100 maps to 50 + 100 * 0.5 = 100.
      return rect.x + ((localX - area.x) * scale());
   }

   /**
    * Scale between on-page and content coordinates.
    */
   private float scale() {
      return getBounds().width / area.width;
   }

   protected void renderCells(PageCanvas canvas, Map textByField, Map errorsByField) {
      
      // Every cell with stored bounds is drawn in its page rectangle. HashMap order leaves the
      // drawing order unfixed, and cells without bounds are not drawn.
      for (final Iterator i = boundsByCell.entrySet().iterator(); i.hasNext();) {
         final Map.Entry entry = (Map.Entry) i.next();
         final Rect bounds = toPageRect((Rect) entry.getValue());
         final ReportCell fb = (ReportCell) entry.getKey();
         fb.render(canvas, textByField, errorsByField, bounds);
      }
   }

   protected Rect footerRect() {
      final float left = area.x;
      // A 100-unit band across the full area width, starting where the reserved height begins.
      return new Rect(left, contentBottom(), area.width, 100.0F);
   }

   protected float contentBottom() {
      // Example: area y 0, height 500 and reservedHeight 100 give 400.
      return areaBottom() - reservedHeight;
   }

   protected float areaBottom() {
      return area.y + area.height;
   }

   @Override
   public List getCells() {
      return Collections.unmodifiableList(cells);
   }

   protected Rect getArea() {
      return area;
   }

   protected void clearLayout() {
      // Cells are kept; only the columns and their bounds are dropped, which setColumns requires
      // before it can run again.
      columns.clear();
      boundsByCell.clear();
   }
   
   protected void setColumns(List newCols) { 
      // Throws IllegalArgumentException when columns are already set, so clearLayout must come
      // first.
      Validate.isTrue(columns.isEmpty());
      columns.addAll(newCols);
      for (int i = 0; i < columns.size(); i++) {
         Column col = (Column) columns.get(i);
         Rect colRect = columnRect(i);
         // Each column's header rectangle goes to the cell keyed by its type. A missing cell
         // throws, and if two columns share a type, the later rectangle is kept.
         setBoundsFor(col.type, colRect);
      }
   }


   /**
    * Adds a cell for each column to the given set.
    *
    * @param cells
    * @param columns
    * @param bodyFontKey
    */
   protected static void addCells(Set cells, List columns, FontId bodyFontKey) {

      for (final Iterator i = columns.iterator(); i.hasNext();) {
         Column c = (Column) i.next();
         // One cell per column, titled with the column title and keyed by the column type.
         final ReportCell content = new ReportCell(c.title, bodyFontKey, c.type);
         cells.add(content);
      }
   }

   protected static ReportCell headerCell(final String text) {
      return new ReportCell(text, FontId.COMMENT_FONT_ID, HorizontalAlign.CENTER,
                                 VerticalAlignment.CENTER,
                                 LineRule.ALL_BUT_LAST,
                                 ReportLabel.CONTINUED_NEXT_PAGE);
   }

   /**
    * Creates the page canvas for this layout.
    */
   public PageCanvas createCanvas(Map reportFonts, Point2 pageSize, 
         int cellMarginX, int cellMarginY) {

      final Rect bounds = getBounds();
      Rect pageArea = new Rect(
              bounds.x, bounds.y, bounds.width, bounds.height - reservedHeight);

      // A key missing from the map yields null, which the PageCanvas constructor rejects.
      final ReportFont headerFont  = (ReportFont) reportFonts.get(firstFontKey);
      final ReportFont footerFont = (ReportFont) reportFonts.get(secondFontKey);
      
      final List pageColumns = new ArrayList();
      for (final Iterator i = columns.iterator(); i.hasNext();) {
         Column c = (Column) i.next();
         // Column widths are converted from content units to page units with the same scale used
         // for cell bounds.
         float width = columnWidth(c, columns) * scale();
         pageColumns.add(c.withWidth(width));
      }
      
      final PageCanvas result = new PageCanvas(
            pageColumns, pageSize, footerOf(pageArea), 
            cellMarginX, cellMarginY, headerFont, footerFont);
      
      return result;
   }
   

   @Override
   protected Object clone() throws CloneNotSupportedException {
      return getView();
   }
}
