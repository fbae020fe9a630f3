package com.meltalor.business.report;

import datetime.calendar.core.CalendarDate;

import java.util.Arrays;
import java.util.List;

final class ThisFinancialYearVsYearAgoRange extends PeriodRange {
  ThisFinancialYearVsYearAgoRange(String title) {
    super(title);
  }

  @Override
  public List periods(CalendarDate now, CalendarDate latest) {
    // The latest date is taken as the financial year start. The first period is the twelve months
    // from it, the second the twelve months before. Now is ignored.
    CalendarDate thisYearStart = latest;
    CalendarDate thisYearEnd = thisYearStart.plusMonths(12).plusDays(-1);
    Period thisYearToDate = new Period(thisYearStart, thisYearEnd);

    CalendarDate lastYearStart = latest.plusMonths(-12);
    CalendarDate lastYearEnd = latest.plusDays(-1);
    Period lastYear = new Period(lastYearStart, lastYearEnd);

    return Arrays.asList(new Period[] { thisYearToDate, lastYear });
  }
}
