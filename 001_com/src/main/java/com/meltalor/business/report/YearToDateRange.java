package com.meltalor.business.report;

import datetime.calendar.core.CalendarDate;

import java.util.Arrays;
import java.util.List;

final class YearToDateRange extends PeriodRange {
  YearToDateRange(String title) {
    super(title);
  }

  @Override
  public List periods(CalendarDate now, CalendarDate latest) {
    // The calendar year from 1 January through now, not the April year.
    CalendarDate startThisYear = new CalendarDate(now.year(), 1, 1);
    Period soFarThisYear = new Period(startThisYear, now);
    return Arrays.asList(new Period[] { soFarThisYear });
  }
}
