package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.List;

import org.apache.commons.lang.Validate;

/** Represents a single period preset ("This Month", "Year-to-Date",
 * etc). Each instance has a label and works out its periods via
 * {@link #periodsFor}.
 */
public abstract class PeriodPreset {

    /**
     * Presets are identified by label. equals and hashCode use only the label and the class.
     */
    public final String label;


    /** Determine the periods corresponding to this 'PeriodPreset', worked out
     * relative to 'reference'.
     *
     * @param reference The reference date.
     * @param fyStart The first day of the financial year.
     */
    public abstract List periodsFor(SimpleDate reference, SimpleDate fyStart);


    PeriodPreset(String label) {
        Validate.notNull(label);
        this.label = label;
    }


    @Override
    public String toString() {
        return label;
    }


    @Override
    public int hashCode() {
        return label.hashCode();
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // Two different preset classes with the same label are not equal.
        if (getClass() != obj.getClass()) return false;
        PeriodPreset other = (PeriodPreset)obj;
        if (!label.equals(other.label)) return false;
        return true;
    }


    public static PeriodPreset thisMonth() {
        return new ThisMonthPreset("This Month");
    }

    public static PeriodPreset lastMonth() {
        return new LastMonthPreset("Last Month");
    }

    public static PeriodPreset last3Months() {
        return new Last3MonthsPreset("Last 3 Months");
    }

    public static PeriodPreset yearToDate() {
        return new YearToDatePreset("Year-to-Date");
    }

    public static PeriodPreset thisFinancialYear() {
        return new ThisFinancialYearPreset("This Financial Year");
    }


    public static PeriodPreset thisMonthVsLastMonth() {
        return new ThisMonthVsLastMonthPreset("This Month vs Last Month");
    }

    public static PeriodPreset last5Months() {
        return lastMonths(5);
    }

    public static PeriodPreset last12Months() {
        return lastMonths(12);
    }

    /** Returns the preset for the last 'months' calendar months, starting
     * from and including the month of the reference date. For example, if the
     * reference date is {@code 2010-11-12} then this call with the 'months'
     * argument equal to 3 will return a preset representing the calendar
     * months of {@code 2010-11}, {@code 2010-10} and {@code 2010-09}.
     */
    private static PeriodPreset lastMonths(int months) {
        // The label is built from the count, for example 5 gives "Last 5 Months". Calls with the
        // same count give equal presets.
        return new LastNMonthsPreset("Last " + months + " Months", months);
    }

    public static PeriodPreset monthToDateVs1MonthAgo() {
        return new MonthToDateVs1MonthAgoPreset("Month-to-Date vs 1 Month Ago");
    }

    public static PeriodPreset last3MonthsVsPrevious3() {
        return new Last3MonthsVsPrevious3Preset("Last 3 Months vs Previous 3 Months");
    }

    public static PeriodPreset yearToDateVs1YearAgo() {
        return new YearToDateVs1YearAgoPreset("Year-to-Date vs 1 Year Ago");
    }

    public static PeriodPreset thisFinancialYearVs1YearAgo() {
        return new ThisFinancialYearVs1YearAgoPreset("This Financial Year vs 1 Year Ago");
    }

}
