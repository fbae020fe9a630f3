/*
 * Immutable date range whose start and end are both included, and whose start may not be after its
 * end. Static factories build whole-month and three-month ranges. The query methods test shape,
 * containment and overlap, and equals and hashCode compare both dates.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public class Period {
  public final SimpleDate start;
  public final SimpleDate end;

  public Period(SimpleDate start, SimpleDate end) {
    Validate.notNull(start);
    Validate.notNull(end);
    // An equal start and end is allowed and gives a one-day period; a start after the end fails
    // validation.
    Validate.isTrue(!start.isAfter(end));
    this.start = start;
    this.end = end;
  }

  public static Period ofMonth(SimpleDate date) {
    SimpleDate endDate = endOfMonth(date);
    SimpleDate startDate = new SimpleDate(date.year(), date.month(), 1);
    return new Period(startDate, endDate);
  }

  public static SimpleDate endOfMonth(SimpleDate date) {
    int lastDayOfMonth = SimpleDate.daysInMonth(date.year(), date.month());
    return new SimpleDate(date.year(), date.month(), lastDayOfMonth);
  }

  public static Period ofThreeMonths(SimpleDate date) {
    SimpleDate endDate = endOfMonth(date);
    // Steps back two months and then moves to the 1st, so a date in May gives 1 March to 31 May.
    SimpleDate startDate = date.plusMonths(-2);
    startDate = new SimpleDate(startDate.year(), startDate.month(), 1);
    return new Period(startDate, endDate);
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof Period) {
      Period rhs = (Period) other;
      return rhs.start.equals(start) && rhs.end.equals(end);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return start.hashCode() + 37 * end.hashCode();
  }

  @Override
  public String toString() {
    return String.format("Period [%s --> %s]", start, end);
  }

  public boolean isSingleMonth() {
    if (start.day() != 1) {
      return false;
    }
    // True only for exactly one calendar month: the period starts on the 1st and ends on the last
    // day of that same month.
    return endOfMonth(start).equals(end);
  }

  public boolean isSingleDay() {
    return start.equals(end);
  }

  public boolean isWholeMonths() {
    // Unlike isSingleMonth, the end may fall in a later month, so 1 January to 31 March also
    // counts.
    return start.day() == 1 && endOfMonth(end).equals(end);
  }

  public boolean isSameYear() {
    return start.year() == end.year();
  }

  public boolean isSameMonth() {
    return start.month() == end.month();
  }

  public boolean contains(SimpleDate date) {
    return !date.isBefore(start) && !date.isAfter(end);
  }

  public boolean overlaps(Period range) {
    // Both ends are included, so two periods that share a single day count as overlapping.
    return !range.end.isBefore(start) && !range.start.isAfter(end);
  }
}
