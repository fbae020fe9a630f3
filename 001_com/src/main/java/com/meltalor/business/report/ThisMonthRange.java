/*
 * Gives one period: the whole calendar month containing now, from the first day to the last,
 * including days after now.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class ThisMonthRange extends PeriodRange {
  ThisMonthRange(String title) {
    super(title);
  }

  @Override
  public List periods(SimpleDate now, SimpleDate latest) {
    Period firstMonth = Period.ofMonth(now);
    return Arrays.asList(new Period[] { firstMonth });
  }
}
