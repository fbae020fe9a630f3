/*
 * Gives the 12 months that start on the latest date, then the 12 months before them. The earlier
 * period ends the day before the latest date, so the two periods meet with no overlap and no gap.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class ThisFinancialYearVsYearAgoRange extends PeriodRange {
  ThisFinancialYearVsYearAgoRange(String title) {
    super(title);
  }

  @Override
  public List periods(SimpleDate now, SimpleDate latest) {
    SimpleDate thisYearStart = latest;
    SimpleDate thisYearEnd = thisYearStart.plusMonths(12).plusDays(-1);
    Period thisYearToDate = new Period(thisYearStart, thisYearEnd);

    SimpleDate lastYearStart = latest.plusMonths(-12);
    SimpleDate lastYearEnd = latest.plusDays(-1);
    Period lastYear = new Period(lastYearStart, lastYearEnd);

    return Arrays.asList(new Period[] { thisYearToDate, lastYear });
  }
}
