/*
 * Gives this calendar year from 1 January to now, then the same span a year earlier. The earlier
 * span runs from 1 January of that year to the date 12 months before now, so the two periods can
 * be compared.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class YearToDateVsYearAgoRange extends PeriodRange {
  YearToDateVsYearAgoRange(String title) {
    super(title);
  }

  @Override
  public List periods(SimpleDate now, SimpleDate latest) {
    SimpleDate startThisYear = new SimpleDate(now.year(), 1, 1);
    SimpleDate yearAgo = now.plusMonths(-12);
    SimpleDate startYearAgo = new SimpleDate(yearAgo.year(), 1, 1);

    Period thisYearToDate = new Period(startThisYear, now);
    Period yearAgoToDate = new Period(startYearAgo, yearAgo);

    return Arrays.asList(new Period[] { thisYearToDate, yearAgoToDate });
  }
}
