/*
 * Decides whether a page-scoped rule covers a page. appliesTo compares the zero-based index with
 * the last index, pageCount - 1, and each constant picks every page, all but that one, or only
 * that one.
 */
package com.meltalor.report;

/**
 * The pages of a report on which a text, line or cell is shown.
 */
public enum LineRule {

   ALL,
   ALL_BUT_LAST,
   LAST_ONLY
   ;
   /**
    * pageIndex is zero-based, so LAST_ONLY applies to index pageCount - 1.
    */
   public boolean appliesTo(int pageIndex, int pageCount) {
      boolean last = pageIndex == pageCount - 1;
      switch (this) {
         case ALL_BUT_LAST:
            return !last;
         case LAST_ONLY:
            return last;
         default:
            return true;
      }
   }
}
