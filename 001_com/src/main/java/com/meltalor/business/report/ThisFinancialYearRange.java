/*
 * Gives one 12-month period that starts on the latest date passed in and ends the day before the
 * same date one year later.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class ThisFinancialYearRange extends PeriodRange {
  ThisFinancialYearRange(String title) {
    super(title);
  }

  @Override
  public List periods(SimpleDate now, SimpleDate latest) {
    SimpleDate thisYearStart = latest;
    SimpleDate thisYearEnd = thisYearStart.plusMonths(12).plusDays(-1);
    Period thisYearToDate = new Period(thisYearStart, thisYearEnd);
    return Arrays.asList(new Period[] { thisYearToDate });
  }
}
