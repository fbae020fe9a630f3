package com.meltalor.business.report;

import datetime.calendar.core.CalendarDate;

import java.util.Arrays;
import java.util.List;

final class CurrentCalendarPeriodRange extends PeriodRange {
  final boolean outcycleQuarters;

  CurrentCalendarPeriodRange(String title, boolean outcycleQuarters) {
    super(title);
    this.outcycleQuarters = outcycleQuarters;
  }

  @Override
  public List periods(CalendarDate now, CalendarDate latest) {
    // The quarter containing now within its April year. With the 1 April start, 15 May gives 1
    // April to 30 June. Standard periods run from the 6th to the 5th.
    CalendarDate thisStart = periodStartDate(now, outcycleQuarters);
    CalendarDate thisEnd = findQuarterEnd(now, thisStart);

    Period thisPeriod = new Period(thisStart, thisEnd);

    return Arrays.asList(new Period[] { thisPeriod });
  }
}
