package com.meltalor.business.report;

import datetime.calendar.core.CalendarDate;

import java.util.Arrays;
import java.util.List;

final class MonthToDateVsMonthAgoRange extends PeriodRange {
  MonthToDateVsMonthAgoRange(String title) {
    super(title);
  }

  @Override
  public List periods(CalendarDate now, CalendarDate latest) {
    // Now 20 May gives 1 to 20 May and 1 to 20 April, so both spans cover the same days of the
    // month.
    CalendarDate onMonthAgo = now.plusMonths(-1);
    CalendarDate startThisMonth = new CalendarDate(now.year(), now.month(), 1);
    CalendarDate startMonthAgo = new CalendarDate(onMonthAgo.year(), onMonthAgo.month(), 1);

    Period thisMonthToDate = new Period(startThisMonth, now);
    Period monthAgoToDate = new Period(startMonthAgo, onMonthAgo);

    return Arrays.asList(new Period[] { thisMonthToDate, monthAgoToDate });
  }
}
