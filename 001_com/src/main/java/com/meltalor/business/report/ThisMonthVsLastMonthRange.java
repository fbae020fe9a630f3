/*
 * Gives two whole calendar months, first the one containing now and then the one before it, each
 * from its first day to its last.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class ThisMonthVsLastMonthRange extends PeriodRange {
  ThisMonthVsLastMonthRange(String title) {
    super(title);
  }

  @Override
  public List periods(SimpleDate now, SimpleDate latest) {
    Period thisMonth = Period.ofMonth(now);
    Period prevMonth = Period.ofMonth(now.plusMonths(-1));
    return Arrays.asList(new Period[] { thisMonth, prevMonth });
  }
}
