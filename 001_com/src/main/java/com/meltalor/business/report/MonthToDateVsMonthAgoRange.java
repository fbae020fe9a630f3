/*
 * Gives two periods: this month from the 1st up to now, then the previous month from its 1st up to
 * the date one month before now.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class MonthToDateVsMonthAgoRange extends PeriodRange {
  MonthToDateVsMonthAgoRange(String title) {
    super(title);
  }

  @Override
  public List periods(SimpleDate now, SimpleDate latest) {
    SimpleDate onMonthAgo = now.plusMonths(-1);
    // The start is built with day 1 instead of being shifted, so it stays in now's month and year.
    SimpleDate startThisMonth = new SimpleDate(now.year(), now.month(), 1);
    SimpleDate startMonthAgo = new SimpleDate(onMonthAgo.year(), onMonthAgo.month(), 1);

    Period thisMonthToDate = new Period(startThisMonth, now);
    Period monthAgoToDate = new Period(startMonthAgo, onMonthAgo);

    return Arrays.asList(new Period[] { thisMonthToDate, monthAgoToDate });
  }
}
