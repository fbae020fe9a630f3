/*
 * Gives one period from 1 January of now's year up to and including now, using the calendar year
 * rather than the April-based year.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class YearToDateRange extends PeriodRange {
  YearToDateRange(String title) {
    super(title);
  }

  @Override
  public List periods(SimpleDate now, SimpleDate latest) {
    SimpleDate startThisYear = new SimpleDate(now.year(), 1, 1);
    Period soFarThisYear = new Period(startThisYear, now);
    return Arrays.asList(new Period[] { soFarThisYear });
  }
}
