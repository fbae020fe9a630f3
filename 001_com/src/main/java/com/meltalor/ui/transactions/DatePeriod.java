/*
 * Each period turns today's date into a start and an end through its getStart and getEnd, and
 * startOf and endOf only forward to them. The static helpers give the first day of a date's month
 * or week for the subclasses. Six shared instances are created once, at class load, and collected
 * in VALUES in menu order.
 */
package com.meltalor.ui.transactions;

import app.date.SimpleDate;

/**
 * Named date ranges for filtering
 */
public abstract class DatePeriod {
    public final String label;

    public abstract SimpleDate getStart(SimpleDate now);

    public abstract SimpleDate getEnd(SimpleDate now);

    DatePeriod(final String label) {
        this.label = label;
    }

    /**
     * Example: day 17 steps back 16 days to day 1.
     */
    static SimpleDate startOfMonth(final SimpleDate date) {
        return date.addDays(-date.getDay() + 1);
    }

    /**
     * Example: a day-of-week value of 2 steps back 0 days, and a value of 1 steps back 6.
     */
    static SimpleDate startOfIsoWeek(final SimpleDate date) {
        // The day-of-week value plus 5, modulo 7, is the number of days back; a value of 7 gives
        // (7 + 5) % 7 = 5 days back.
        return date.addDays(-((date.getDayOfWeek() + 5) % 7));
    }

    public static final DatePeriod TODAY = new TodayRange("Today");
    public static final DatePeriod THIS_WEEK = new ThisWeekRange("This Week");
    public static final DatePeriod THIS_MONTH = new ThisMonthRange("This Month");
    public static final DatePeriod LAST_90_DAYS = new Last90DaysRange("Last 90 Days");
    public static final DatePeriod THIS_FINANCIAL_YEAR = new ThisFinancialYearRange("This Financial Year");
    public static final DatePeriod ANY_TIME = new AnyTimeRange("Any Time");

    /**
     * Must stay below the constants. Static fields initialise in order, so an earlier placement
     * would hold nulls.
     */
    public static final DatePeriod[] VALUES = new DatePeriod[] {
            TODAY, THIS_WEEK, THIS_MONTH, LAST_90_DAYS,
            THIS_FINANCIAL_YEAR, ANY_TIME
    };

    // The names the transaction lists use: the period menu's entries, and the financial year,
    // whose bounds come from the data set rather than from today.
    public static final DatePeriod[] PERIODS = VALUES;
    /**
     * CUSTOM is the same instance as THIS_FINANCIAL_YEAR, so an identity check against either one
     * matches both.
     */
    public static final DatePeriod CUSTOM = THIS_FINANCIAL_YEAR;

    public SimpleDate startOf(SimpleDate now) {
        return getStart(now);
    }

    public SimpleDate endOf(SimpleDate now) {
        return getEnd(now);
    }
}
