/*
 * Gives one period that runs from the start of the year containing now to the end of the quarter
 * containing now. The year starts on 1 April, or on 6 April when outcycleQuarters is set.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class CurrentCalendarPeriodRange extends PeriodRange {
  final boolean outcycleQuarters;

  CurrentCalendarPeriodRange(String title, boolean outcycleQuarters) {
    super(title);
    this.outcycleQuarters = outcycleQuarters;
  }

  @Override
  public List periods(SimpleDate now, SimpleDate latest) {
    SimpleDate thisStart = periodStartDate(now, outcycleQuarters);
    SimpleDate thisEnd = findQuarterEnd(now, thisStart);

    Period thisPeriod = new Period(thisStart, thisEnd);

    return Arrays.asList(new Period[] { thisPeriod });
  }
}
