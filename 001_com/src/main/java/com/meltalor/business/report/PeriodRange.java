/*
 * Base type for named report date ranges. Each subclass turns a current date and a latest date
 * into a list of Periods. Static factories create the standard named ranges. periodStartDate and
 * findQuarterEnd hold the year and quarter arithmetic shared by the calendar-period ranges. Two
 * ranges are equal when they have the same class and the same name.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class PeriodRange {
  public abstract List periods(SimpleDate start, SimpleDate end);

  public final String name;

  public Period firstPeriod(SimpleDate date) {
    // Passes the same date as both arguments and takes the first period, which for every paired
    // range is the newer one. An empty list, such as an empty CustomPeriodRange returns, throws
    // IndexOutOfBoundsException.
    return (Period) periods(date, date).get(0);
  }

  PeriodRange(String name) {
    Validate.notNull(name);
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    // Comparing exact classes keeps different kinds of range unequal even when they share a name.
    if (getClass() != other.getClass()) {
      return false;
    }
    PeriodRange rhs = (PeriodRange) other;
    if (!name.equals(rhs.name)) {
      return false;
    }

    return true;
  }

  public static PeriodRange thisMonth() {
    return new ThisMonthRange("This Month");
  }

  public static PeriodRange lastMonth() {
    return new LastMonthRange("Last Month");
  }

  public static PeriodRange last3Months() {
    return new Last3MonthsRange("Last 3 Months");
  }

  public static PeriodRange yearToDate() {
    return new YearToDateRange("Year-to-Date");
  }

  public static PeriodRange thisFinancialYear() {
    return new ThisFinancialYearRange("This Financial Year");
  }

  public static PeriodRange thisMonthVsLastMonth() {
    return new ThisMonthVsLastMonthRange("This Month vs Last Month");
  }

  public static PeriodRange last5Months() {
    return lastMonths(5);
  }

  public static PeriodRange last12Months() {
    return lastMonths(12);
  }

  /**
   * The count is part of the name, such as "Last 5 Months", so equality also tells different
   * counts apart.
   */
  private static PeriodRange lastMonths(int n) {
    return new LastMonthsRange("Last " + n + " Months", n);
  }

  public static PeriodRange monthToDateVsMonthAgo() {
    return new MonthToDateVsMonthAgoRange("Month-to-Date vs 1 Month Ago");
  }

  public static PeriodRange last3MonthsVsPrevious3Months() {
    return new Last3MonthsVsPrevious3Range("Last 3 Months vs Previous 3 Months");
  }

  public static PeriodRange yearToDateVsYearAgo() {
    return new YearToDateVsYearAgoRange("Year-to-Date vs 1 Year Ago");
  }

  /**
   * Calendar periods use years that start on 1 April; standard periods use 6 April.
   */
  public static PeriodRange currentCalendarPeriod() {
    return newCurrentPeriod("Current Calendar Period", false);
  }

  public static PeriodRange previousCalendarPeriod() {
    return newPreviousPeriod("Previous Calendar Period", false);
  }

  public static PeriodRange currentStandardPeriod() {
    return newCurrentPeriod("Current Standard Period", true);
  }

  public static PeriodRange previousStandardPeriod() {
    return newPreviousPeriod("Previous Standard Period", true);
  }

  static PeriodRange newCurrentPeriod(String name, boolean outcycleQuarters) {
    return new CurrentCalendarPeriodRange(name, outcycleQuarters);
  }

  private static PeriodRange newPreviousPeriod(String name, boolean outcycleQuarters) {
    return new PreviousCalendarPeriodRange(name, outcycleQuarters);
  }

  // Start of the year containing the date: 1 April, or 6 April for standard periods.
  static SimpleDate periodStartDate(SimpleDate date, boolean outcycleQuarters) {
    SimpleDate yearStart = new SimpleDate(date.year(), 4, outcycleQuarters ? 6 : 1);
    // A date before this year's start belongs to the year that began 12 months earlier, so a date
    // in February gives the April of the previous year.
    return date.isBefore(yearStart) ? yearStart.plusMonths(-12) : yearStart;
  }

  /**
   * Tries the quarter boundaries 3, 6, 9 and 12 months after start and returns the day before the
   * first boundary later than date. With a 1 April start and a date in February, only the fourth
   * boundary is later, which gives 31 March.
   */
  static SimpleDate findQuarterEnd(SimpleDate date, SimpleDate start) {
    for (int i = 1; i <= 4; ++i) {
      SimpleDate endOfQuarter = start.plusMonths(i * 3);
      if (date.isBefore(endOfQuarter)) {
        return endOfQuarter.plusDays(-1);
      }
    }
    // Reached only when date is 12 or more months after start, which periodStartDate never
    // produces.
    throw new IllegalStateException("No quarter end found for " + date);
  }

  public static PeriodRange thisFinancialYearVsYearAgo() {
    return new ThisFinancialYearVsYearAgoRange("This Financial Year vs 1 Year Ago");
  }
}
