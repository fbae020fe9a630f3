/*
 * Groups the seven fonts a report uses: validate checks that all of them are set, and copy gives a
 * new set holding the same font objects.
 */
package com.meltalor.report;

import org.apache.commons.lang.Validate;

public class ReportFontSet implements Cloneable {

   public ReportFont titleFont;
   public ReportFont headerFont;
   public ReportFont bodyFont;
   public ReportFont footerFont;
   public ReportFont labelFont;
   public ReportFont totalFont;
   public ReportFont noteFont;

   public void validate() {
      // Throws IllegalArgumentException at the first unset font, in field order.
      Validate.notNull(titleFont);
      Validate.notNull(headerFont);
      Validate.notNull(bodyFont);
      Validate.notNull(footerFont);
      Validate.notNull(labelFont);
      Validate.notNull(totalFont);
      Validate.notNull(noteFont);
   }
   public ReportFontSet copy() {
      try {
         // A shallow copy: its fields can be reassigned separately, but the ReportFont objects are
         // shared.
         return (ReportFontSet) super.clone();
      } catch (final CloneNotSupportedException e) {
         throw new RuntimeException(e);
      }
   }

   @Override
   public Object clone() {
      return copy();
   }

}
