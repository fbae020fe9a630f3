/*
 * Gives one period that covers today's month and the two months before it, from the first day to
 * the last.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class Last3MonthsRange extends PeriodRange {
  Last3MonthsRange(String title) {
    super(title);
  }

  @Override
  public List periods(SimpleDate today, SimpleDate latestDate) {
    Period last3Months = Period.ofThreeMonths(today);
    return Arrays.asList(new Period[] { last3Months });
  }
}
