/*
 * Value object for one text item on a page canvas: text, bounds, horizontal and vertical
 * alignment, font and border mode, all fixed at construction. PageCanvas.addText builds these with
 * the short constructor.
 */
package com.meltalor.report;

import org.apache.commons.lang.Validate;

/**
 * Text placed within bounds on a page canvas.
 *
 */
public class TextElement { 

   private final String text;
   private final Rect bounds;
   private final HorizontalAlign horizontalAlign;
   private final ReportFont font;
   private final VerticalAlignment verticalAlign;
   private final LineRule borderMode;
   
   public TextElement(
         String text, 
         Rect bounds, 
         HorizontalAlign align, 
         ReportFont font) {
      // The short form centers the text vertically and uses LineRule.ALL.
      this(text, bounds, align, font, VerticalAlignment.CENTER, LineRule.ALL);
   }

   public TextElement(
         String text, 
         Rect bounds, 
         HorizontalAlign align, 
         ReportFont font,
         VerticalAlignment valign, 
         LineRule borderMode
         ) {
      // All arguments except valign must be non-null; a null one throws IllegalArgumentException,
      // so only the vertical alignment may be null.
      Validate.notNull(text);
      Validate.notNull(bounds);
      Validate.notNull(align);
      Validate.notNull(font);
      Validate.notNull(borderMode);
      this.text = text;
      this.borderMode = borderMode;
      this.bounds = bounds;
      this.horizontalAlign = align;
      this.font = font;
      this.verticalAlign = valign;
   }
   
   public String getText() {
      return text;
   }
   public Rect getBounds() {
      return bounds;
   }
   public HorizontalAlign getHorizontalAlign() {
      return horizontalAlign;
   }
   public ReportFont getFont() {
      return font;
   }
   public VerticalAlignment getVerticalAlign() {
      return verticalAlign;
   }
   public LineRule getBorderMode() {
      return borderMode;
   }
}
