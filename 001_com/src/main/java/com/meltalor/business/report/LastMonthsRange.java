/*
 * Gives count whole calendar months, newest first, starting with the month of now. A count of zero
 * or less gives an empty list.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.List;

final class LastMonthsRange extends PeriodRange {
  final int count;

  LastMonthsRange(String title, int count) {
    super(title);
    this.count = count;
  }

  @Override
  public List periods(SimpleDate now, SimpleDate latest) {
    List periods = new ArrayList();
    for (int i = 0; i < count; ++i) {
      periods.add(Period.ofMonth(now.plusMonths(-i)));
    }
    return periods;
  }
}
