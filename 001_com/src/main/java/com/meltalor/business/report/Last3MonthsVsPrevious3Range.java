/*
 * Gives two three-month blocks: today's month with the two months before it, then the three months
 * before those. For example, March to May is followed by December to February.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class Last3MonthsVsPrevious3Range extends PeriodRange {
  Last3MonthsVsPrevious3Range(String title) {
    super(title);
  }

  @Override
  public List periods(SimpleDate today, SimpleDate latestDate) {
    Period thisThreeMonths = Period.ofThreeMonths(today);
    Period prevThreeMonths = Period.ofThreeMonths(today.plusMonths(-3));

    return Arrays.asList(new Period[] { thisThreeMonths, prevThreeMonths });
  }
}
