package com.meltalor.business.report;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

/**
 * Represents a period of time spanning one or more days, delimited by the
 * {@link #start} and {@link #end} dates (both inclusive).
 */
public class Period {

    public final SimpleDate start;
    public final SimpleDate end;


    public Period(SimpleDate start, SimpleDate end) {
        Validate.notNull(start);
        Validate.notNull(end);
        // Start may equal end for a single-day period, but may not be after it.
        Validate.isTrue(!start.isAfter(end));
        this.start = start;
        this.end = end;
    }


    /** Create 'Period' for the month of the specified date.
     * @param date a date contained within the required month.
     */
    public static Period ofMonth(SimpleDate date) {
        SimpleDate end = endOfMonth(date);
        SimpleDate start = new SimpleDate(date.getYear(), date.getMonth(), 1);
        return new Period(start, end);
    }


    /** Return the date for the last day of the month corresponding to 'date' */
    public static SimpleDate endOfMonth(SimpleDate date) {
        // Example: February 2024 has 29 days, giving 2024-02-29.
        int n = SimpleDate.daysInMonth(date.getYear(), date.getMonth());
        return new SimpleDate(date.getYear(), date.getMonth(), n);
    }


    /**
     * Create 'Period' instance spanning the three calendar months that end
     * with the month of 'date'. For example, if {@code date} is {@code 2005-03-02}
     * then this method will return a {@link Period Period} spanning the period
     * {@code 2005-01-01} to {@code 2005-03-31} (inclusive).
     * 
     * @param date a date within the last month of the required period.
     */
    public static Period ofPreviousMonth(SimpleDate date) {
        SimpleDate end = endOfMonth(date);
        SimpleDate prev = date.addMonths(-2);
        // Only the year and month of prev are used, so its day has no effect.
        SimpleDate start = new SimpleDate(prev.getYear(), prev.getMonth(), 1);
        return new Period(start, end);
    }


    /**
     * Determines whether 'o' is also a 'Period' instance with the same 'start'
     * and 'end' dates as this one.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Period) {
            Period other = (Period)o;
            return other.start.equals(start) && other.end.equals(end);
        }

        return false;
    }


    /**
     * A hash code based on 'start' and 'end' dates.
     */
    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal periods hash alike.
        return start.hashCode() + 37 * end.hashCode();
    }


    @Override
    public String toString() {
        return String.format("Period [%s --> %s]", start, end);
    }


    /**
     * Exactly one calendar month. 2005-01-01 to 2005-03-31 fails here but passes isWholeMonth.
     */
    public boolean isMonth() {
        if (start.getDay() != 1) return false;
        return endOfMonth(start).equals(end);
    }


    public boolean isSingleDay() {
        return start.equals(end);
    }


    public boolean isWholeMonth() {
        // Starts on day 1 and ends on the last day of any month, which may be a later month.
        return start.getDay() == 1 && endOfMonth(end).equals(end);
    }


    public boolean sameYear() {
        return start.getYear() == end.getYear();
    }


    public boolean sameMonth() {
        // Compares month numbers only. January 2004 and January 2005 match, so pair it with
        // sameYear when the year matters.
        return start.getMonth() == end.getMonth();
    }


    /** Determines whether 'date' falls within this period. */
    public boolean overlaps(SimpleDate date) {
        // Both ends are inclusive.
        return !date.isBefore(start) && !date.isAfter(end);
    }


    public boolean overlapsPeriod(Period other) {
        // Inclusive, so periods that share a single day overlap.
        return !other.end.isBefore(start) && !other.start.isAfter(end);
    }

}
