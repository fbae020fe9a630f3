/*
 * Gives the current calendar period for the date three months before now, which steps back by one
 * quarter. The inner range has no name because only its dates are used.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.List;

final class PreviousCalendarPeriodRange extends PeriodRange {
  final boolean outcycleQuarters;

  PreviousCalendarPeriodRange(String title, boolean outcycleQuarters) {
    super(title);
    this.outcycleQuarters = outcycleQuarters;
  }

  @Override
  public List periods(SimpleDate now, SimpleDate latest) {
    PeriodRange current = newCurrentPeriod("", outcycleQuarters);
    return current.periods(now.plusMonths(-3), latest);
  }
}
