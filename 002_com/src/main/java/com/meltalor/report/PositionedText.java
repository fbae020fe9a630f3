/*
 * Holds a text with its page position and font; all three are set once by the constructor and only
 * read afterwards.
 */
package com.meltalor.report;

public class PositionedText {

   private final String text;
   private final Point2 position;
   private final ReportFont font;

   public PositionedText(String text, Point2 position, ReportFont font) {
      this.font = font;
      this.position = position;
      this.text = text;
   }

   public String getText() {
      return text;
   }

   public Point2 getPosition() {
      return position;
   }

   public ReportFont getFont() {
      return font;
   }
}
