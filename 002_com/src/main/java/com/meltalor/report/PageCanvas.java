/*
 * Collects what a report page shows: texts, line segments and account labels, each kept in the
 * order added and handed out as read-only views. It also holds the page size, margins, cell
 * margins, column list and two fonts, all fixed at construction. A box is stored as four separate
 * lines, and each line's width is fixed from the current line weight when the line is added.
 */
package com.meltalor.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Collects the texts, lines and labels drawn on a report page.
 *
 */
public class PageCanvas {
   
   private final Point2 pageSize;
   private final Rect margins;
   private final int cellMarginX;
   private final List columns;
   private final List/*<TextElement>*/ texts = new ArrayList();
   private final List/*<PageSpec>*/ lines = new ArrayList();
   private final List/*<AccountLabel>*/ rects = new ArrayList();
   private final ReportFont defaultFont;
   /**
    * Base width for new lines; lines already stored keep the width they were given.
    */
   private float lineWeight = 1f;
   private final int cellMarginY;
   private final ReportFont boldFont;
   

   public PageCanvas(List/*<Column>*/ columns, Point2 pageSize, Rect margins, int cellMarginX,
         int cellMarginY, ReportFont defaultFont, ReportFont boldFont) {
   
      // Both fonts are required; a null one throws IllegalArgumentException.
      Validate.notNull(defaultFont);
      Validate.notNull(boldFont);
      this.defaultFont = defaultFont;
      this.boldFont = boldFont;
      
      // A read-only view of the caller's list, so changes the caller makes to that list still show
      // through.
      this.columns = Collections.unmodifiableList(columns);
      this.pageSize = pageSize;
      this.margins = margins;
      this.cellMarginX = cellMarginX;
      this.cellMarginY = cellMarginY;
   }

   public Point2 getPageSize() {
      return pageSize;
   }

   public Rect getMargins() {
      return margins;
   }

   public float getCellMarginY() {
      // Returns the vertical cell margin passed to the constructor.
      return cellMarginY;
   }

   public float getCellMarginX() {
      // Returns the horizontal cell margin passed to the constructor.
      return cellMarginX;
   }
   
   
   /**
    * @return List of Column objects.
    */
   public List getColumns() { 
      return columns;
   }
   
   public float getBottom() { 
      // Bottom edge of the margins rectangle: its y plus its height.
      return margins.y + margins.height;
   }

   public void addText(TextElement tb) {
      this.texts.add(tb);
   }
   
   public void addText(String text, float left, float top, float width, float height, 
         HorizontalAlign halign, ReportFont font) { 
      
      final Rect bounds = new Rect(left, top, width, height);
      addText(new TextElement(text, bounds, halign, font));
   }

   public List getTexts() {
      return Collections.unmodifiableList(texts);
   }

   public void addLine(float left, float top, float right, float bottom, boolean bold) {
      addLine(left, top, right, bottom, bold, LineRule.ALL);
   }

   public void addLine(float left, float top, float right, float bottom,
         boolean bold, LineRule borderMode) {
      
      // The width is computed now, so a later setLineWeight does not alter this line.
      final PageSpec spec = new PageSpec(new Point2(left, top), new Point2(right, bottom), lineWidth(bold), borderMode);
      lines.add(spec);
   }

   public void drawLine(float left, float top, float right, float bottom,
         boolean bold, LineRule borderMode) {
      // Same as addLine with an explicit border mode.
      addLine(left, top, right, bottom, bold, borderMode);
   }

   public float lineWidth(boolean bold) {
      // A bold line gets half the weight: with the default weight of 1, a bold line is 0.5 wide
      // and a plain one is 1.
      return bold ? lineWeight / 2f : lineWeight;
   }
   
   public void addBox(float left, float top, float width, float height) {
      addBox(left, top, width, height, LineRule.ALL);
   }
   
   public void addBox(float left, float top, float width, float height, LineRule borderMode) {
      // Four plain lines in the order top, right, bottom, left, each with the same border mode.
      addLine(left, top, left + width, top, false, borderMode);
      addLine(left + width, top, left + width, top + height, false, borderMode);
      addLine(left + width, top + height, left, top + height, false, borderMode);
      addLine(left, top + height, left, top, false, borderMode);
   }
   
   public List getLines() {
      return Collections.unmodifiableList(lines);
   }

   public List getRects() {
      return Collections.unmodifiableList(rects);
   }


   public ReportFont getDefaultFont() {
      return defaultFont;
   }
   
   public ReportFont getBoldFont() {
      return boldFont;
   }
   

   /**
    * Only whole-number weights can be set; the value is stored as a float.
    */
   public void setLineWeight(int lineWeight) {
      this.lineWeight = lineWeight;
   }

   public void addAccountLabel(AccountLabel toLabel) {
      this.rects.add(toLabel);
   }
   
   public boolean isPortrait() { 
      // Portrait means strictly taller than wide; a square page counts as not portrait.
      return pageSize.y > pageSize.x;  
   }
}
