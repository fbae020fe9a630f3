package com.meltalor.business.report;

import datetime.calendar.core.CalendarDate;

import java.util.Arrays;
import java.util.List;

final class YearToDateVsYearAgoRange extends PeriodRange {
  YearToDateVsYearAgoRange(String title) {
    super(title);
  }

  @Override
  public List periods(CalendarDate now, CalendarDate latest) {
    CalendarDate startThisYear = new CalendarDate(now.year(), 1, 1);
    // Compares 1 January through now with 1 January through the same day twelve months earlier.
    CalendarDate yearAgo = now.plusMonths(-12);
    CalendarDate startYearAgo = new CalendarDate(yearAgo.year(), 1, 1);

    Period thisYearToDate = new Period(startThisYear, now);
    Period yearAgoToDate = new Period(startYearAgo, yearAgo);

    return Arrays.asList(new Period[] { thisYearToDate, yearAgoToDate });
  }
}
