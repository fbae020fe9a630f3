package com.meltalor.report;

/**
 * Vertical alignment of text within its bounds.
 *
 */
public enum VerticalAlignment {

   TOP,
   CENTER, 
   BOTTOM
   ;
   public static VerticalAlignment[] copyValues() {
      // Returns an array the caller may modify freely.
      return (VerticalAlignment[]) values().clone();
   }
}
