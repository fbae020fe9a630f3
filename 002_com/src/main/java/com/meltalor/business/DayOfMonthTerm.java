/*
 * Payment term that sets the due date on a fixed day of the month. That day falls either in the
 * following month, or in the current month with a move to the next month once the day has passed;
 * describe renders the rule as text.
 */
package com.meltalor.business;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public final class DayOfMonthTerm extends PaymentTerms {
    public DayOfMonthTerm(String name, int day, boolean nextMonth) {
        super(name);
        // Rejects days outside 1 to 31 with an IllegalArgumentException before any field is set.
        Validate.isTrue(isValidDay(day));
        followingMonth = nextMonth;
        dayOfMonth = day;
    }
    static boolean isValidDay(int day){ return day > 0 && day <= 31; }

    public final boolean followingMonth;

    /**
     * Day-of-month from 1 to 31
     */
    public final int dayOfMonth;

    /**
     * With followingMonth false and dayOfMonth 10, a start on the 15th first gives the 10th, which
     * is earlier, so the next month's 10th is returned. A start on the 5th or on the 10th itself
     * keeps the same month's 10th.
     */
    public SimpleDate apply(SimpleDate from) {
        if(followingMonth)
            return applyNextMonth(from);
        SimpleDate candidate = applyThisMonth(from);
        if(from.isAfter(candidate))
            candidate = applyNextMonth(from);
        return candidate;
    }

    private SimpleDate applyThisMonth(SimpleDate from){
        int year = from.getYear();
        int month = from.getMonth();
        // Clamps to the month length from daysInMonth, so day 31 in a 30-day month yields the
        // 30th.
        int day = Math.min(dayOfMonth, SimpleDate.daysInMonth(year, month));
        return new SimpleDate(year, month, day);
    }

    private SimpleDate applyNextMonth(SimpleDate from){
        int year = from.addMonths(1).getYear();
        int month = from.addMonths(1).getMonth();
        int day = Math.min(dayOfMonth, SimpleDate.daysInMonth(year, month));
        return new SimpleDate(year, month, day);
    }

    public String describe() {
        return "By the " + ordinal(dayOfMonth) + " of the " + (followingMonth ? "following month" : "month");
    }

    /**
     * Day 31 yields "End", giving "By the End of the month"; 11 to 13 and any value without its
     * own case fall to the "th" default.
     */
    public static String ordinal(int day){
        switch(day){
        case 1: return "1st";
        case 2: return "2nd";
        case 3: return "3rd";
        case 21: return "21st";
        case 22: return "22nd";
        case 23: return "23rd";
        case 31: return "End";
        default: return day + "th";
        }
    }

    @Override
    public boolean equals (Object arg0) {
        if(arg0 instanceof DayOfMonthTerm) {
            DayOfMonthTerm that = (DayOfMonthTerm)arg0;
            return getName().equals(that.getName())
                    && (followingMonth == that.followingMonth) && (dayOfMonth == that.dayOfMonth);
        }
        return false;
    }

    @Override
    public int hashCode () {
        // Equal terms always share dayOfMonth, so hashing on it alone agrees with equals.
        return dayOfMonth;
    }
}
