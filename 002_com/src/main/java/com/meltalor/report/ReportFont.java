/*
 * Describes a report font by family, height in report units, style code and color. It provides
 * value equality, hashing and an ordering, so fonts can serve as map keys or be sorted. The style
 * code drives isBold, isItalic and isBoldItalic.
 */
package com.meltalor.report;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.CompareToBuilder;

public class ReportFont implements Comparable {

   public final String familyName;
   public final float heightInReportUnits;
   public final int style;  // 1 = bold, 2 = italic, 3 = bold italic
   public final Color2 color;

   public ReportFont(final String fontName, final float heightInReportUnits,
         final int style) {
      // Fonts built with three arguments default to black.
      this(fontName, heightInReportUnits, style, Color2.BLACK);
   }

   public ReportFont(final String fontName, final float heightInReportUnits,
         final int style, final Color2 color) {

      Validate.notNull(fontName);
      this.familyName = fontName;
      this.heightInReportUnits = heightInReportUnits;
      this.style = style;
      this.color = color;
   }

   @Override
   public String toString() {
      return "Report Font [" + familyName + ", height = " + heightInReportUnits 
            + ", syle = " + style + "]";
   }

   public boolean isBold() {
      // Style 3 counts as both bold and italic; any code other than 1, 2 or 3 is neither.
      return style == 1 || style == 3;
   }

   public boolean isBoldItalic() {
      return style == 3;
   }

   public boolean isItalic() {
      return style == 2 || style == 3;
   }

   @Override
   public boolean equals(final Object other) {
      if (other instanceof ReportFont) {
         final ReportFont otherF = (ReportFont) other;
         return familyName.equals(otherF.familyName)
               && heightInReportUnits == otherF.heightInReportUnits
               && style == otherF.style
               && color.equals(otherF.color);
      }
      return false;
   }

   @Override
   public int hashCode() {
      // Color is left out and the height is truncated, so equal fonts always hash alike. Example:
      // a font at height 10.7 with style 1 hashes to its name's hash plus 1 + 170.
      return familyName.hashCode() + style + (17 * (int) heightInReportUnits);
   }

   public Color2 getColor() {
      return color;
   }

   public int compareTo(final ReportFont other) {
      // Orders by family name, then height, then style, then the color's blue, green and red
      // parts, in that order.
      return new CompareToBuilder()
            .append(familyName, other.familyName)
            .append(heightInReportUnits, other.heightInReportUnits)
            .append(style, other.style)
            .append(color.blue, other.color.blue)
            .append(color.green, other.color.green)
            .append(color.red, other.color.red)
            .toComparison();
   }

   @Override
   public int compareTo(final Object arg0) {
      // Casts to ReportFont, so comparing with any other type throws ClassCastException.
      return compareTo((ReportFont) arg0);
   }

}
