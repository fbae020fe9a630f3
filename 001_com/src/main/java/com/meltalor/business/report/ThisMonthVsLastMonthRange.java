package com.meltalor.business.report;

import datetime.calendar.core.CalendarDate;

import java.util.Arrays;
import java.util.List;

final class ThisMonthVsLastMonthRange extends PeriodRange {
  ThisMonthVsLastMonthRange(String title) {
    super(title);
  }

  @Override
  public List periods(CalendarDate now, CalendarDate latest) {
    // The current month comes first. Report columns follow this list order.
    Period thisMonth = Period.ofMonth(now);
    Period prevMonth = Period.ofMonth(now.plusMonths(-1));
    return Arrays.asList(new Period[] { thisMonth, prevMonth });
  }
}
