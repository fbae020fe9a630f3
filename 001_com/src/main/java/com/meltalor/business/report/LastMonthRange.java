/*
 * Gives one period: the whole calendar month before the month containing now, from its first day
 * to its last.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class LastMonthRange extends PeriodRange {
  LastMonthRange(String title) {
    super(title);
  }

  @Override
  public List periods(SimpleDate now, SimpleDate latest) {
    SimpleDate oneMonthAgo = now.plusMonths(-1);
    Period firstMonth = Period.ofMonth(oneMonthAgo);
    return Arrays.asList(new Period[] { firstMonth });
  }
}
