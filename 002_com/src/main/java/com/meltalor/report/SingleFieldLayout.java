/*
 * Layout for a single report cell that fills the element's whole bounds. Hit tests, bounds queries
 * and rendering all use those bounds directly, with no coordinate conversion.
 */
package com.meltalor.report;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SingleFieldLayout extends ReportElement {

   private final ReportCell cell;

   public SingleFieldLayout(Rect bounds, ReportCell cell) {
      super(bounds);
      this.cell = cell;
   }

   @Override
   public ReportCell cellAt(final Point2 point, boolean repeated){
      // Ignores repeated; any point inside the bounds returns the cell.
      if(getBounds().contains(point)){
         return cell;
      }
      return null;
   }

   @Override
   public Rect boundsOf(ReportCell se) {
      // Any cell passed in gets the element's bounds.
      return getBounds();
   }

   @Override
   protected ReportElement getView() {
      // The copy has its own bounds and a duplicated cell.
      return new SingleFieldLayout(getBounds().copy(), cell.duplicate());
   }

   @Override
   public void render(PageCanvas page, Map cellValues, Map fonts, ReportContext context ) {
      cell.render(page, cellValues, fonts, getBounds());
   }

   @Override
   public List getCells() {
      // A fixed-size list; adding or removing throws UnsupportedOperationException.
      return Arrays.asList(new ReportCell[]{cell});
   }

   @Override
   protected Object clone() {
      return getView();
   }

}
