/*
 * Immutable recurring schedule. The constructor checks that a next due date is given, that the day
 * fits the frequency for that date, and that the gap is between 1 and 99. Later dates come from
 * the frequency, given the day and the gap. Equality and hash both use all four fields, so equal
 * schedules hash alike.
 */
package com.meltalor.business;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

/**
    A recurring schedule: a frequency, a day within the period,
    the next due date and the number of periods between occurrences.
*/

public class Schedule
{
    public final int dayOfPeriod;
    public final SimpleDate nextDue;
    public final PaymentFrequency frequency;
    public final int skips;

    public Schedule(PaymentFrequency f, int dayOfPeriod, SimpleDate nextDue, int gap)
    {
        Validate.notNull(nextDue);
        // The frequency is used here before any null check, so a null frequency fails with a
        // NullPointerException.
        Validate.isTrue(f.isValidDay(dayOfPeriod, nextDue));
        Validate.isTrue(gap > 0);
        Validate.isTrue(gap < 100);
        this.dayOfPeriod = dayOfPeriod;
        this.nextDue = nextDue;
        this.frequency = f;
        this.skips = gap;
    }

    @Override
    public String toString()
    {
        return "schedule [dayOfPeriod=" + dayOfPeriod +
                ", nextDue=" + nextDue +
                ", frequency=" + frequency +
                ", skips=" + skips +
                "]";
    }

    @Override
    public boolean equals(Object other)
    {
        if (other instanceof Schedule)
        {
            final Schedule rhs = (Schedule) other;
            return this.dayOfPeriod == rhs.dayOfPeriod
                    && this.nextDue.equals(rhs.nextDue)
                    && this.frequency == rhs.frequency
                    && this.skips == rhs.skips;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return   dayOfPeriod
                + nextDue.hashCode() * 17
                + frequency.hashCode() * 3027
                + skips * 3;
    }

    public SimpleDate nextAfter(SimpleDate prev)
    {
        return frequency.nextDate(prev, dayOfPeriod, skips);
    }

    /**
     * Example: a gap of 1 gives "Every" followed by a space and the label; a gap of 3 gives "Every
     * 3rd" followed by a space and the label.
     */
    public String describe()
    {
        return everyOrdinal(skips) + " " + frequency.getLabel();
    }
    
    private static String ordinalSuffix(int skips) 
    {
        // A gap of 1 adds nothing, so "Every" stands alone; other gaps get a leading space and a
        // suffix.
        switch (skips) 
        {
            case 1: return "";
            case 2: return " 2nd";
            case 3: return " 3rd";
            default: return " " + skips + "th";
        }
    }

    public static String everyOrdinal(int skips)
    {
        return "Every" + ordinalSuffix(skips);
    }
}
