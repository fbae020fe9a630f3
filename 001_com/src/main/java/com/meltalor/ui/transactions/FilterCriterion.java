/*
 * A single filter condition that pairs a FilterType with the value to test, and answers matches by
 * delegating to the type unless it is set to match everything.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;

import org.apache.commons.lang.Validate;

public final class FilterCriterion {
   private final FilterType filterType;
   final Object value;
   public static final FilterCriterion ALL = new FilterCriterion(
         FilterType.ANY, null, true);
   private final boolean matchAll;

   public FilterCriterion(FilterType type, Object value, boolean matchAll) {
      // The type is required and a null type throws IllegalArgumentException, while the value may
      // be null; the type decides how a null value matches.
      Validate.notNull(type);
      this.value = value;
      this.filterType = type;
      this.matchAll = matchAll;
   }

   public boolean matches(Document trans) {
      if (this.matchAll) {
         return true;
      }
      return this.filterType.matches(trans, this.value);
   }
}
