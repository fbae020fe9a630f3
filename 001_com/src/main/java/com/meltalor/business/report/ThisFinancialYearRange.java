package com.meltalor.business.report;

import datetime.calendar.core.CalendarDate;

import java.util.Arrays;
import java.util.List;

final class ThisFinancialYearRange extends PeriodRange {
  ThisFinancialYearRange(String title) {
    super(title);
  }

  @Override
  public List periods(CalendarDate now, CalendarDate latest) {
    // Starts at the latest date and runs twelve months less one day. Now is ignored.
    CalendarDate thisYearStart = latest;
    CalendarDate thisYearEnd = thisYearStart.plusMonths(12).plusDays(-1);
    Period thisYearToDate = new Period(thisYearStart, thisYearEnd);
    return Arrays.asList(new Period[] { thisYearToDate });
  }
}
