/*
 * Each constant checks whether a kept day number fits a schedule date (isValidDay) and steps a
 * schedule forward by a number of periods (nextDate). For monthly and yearly schedules, nextDate
 * uses the kept day rather than the previous date's day, so a schedule that was shortened in one
 * month returns to its intended day later. label gives the period's display name.
 */
package com.meltalor.business;

import app.date.SimpleDate;

/**
 * How often a schedule repeats. The day of the period that a schedule keeps is 1 for daily
 * schedules, the day of the week for weekly ones and the day of the month for monthly ones; a
 * monthly schedule dated on the last day of a short month may keep a later day, such as 31 for
 * "the last day of each month". A yearly schedule keeps 2 when a 28 February date moves to the
 * 29th in leap years, and 1 otherwise.
 */
public enum PaymentFrequency {
	DAILY("Day"),
	WEEKLY("Week"),
	MONTHLY("Month"),
	YEARLY("Year");

	private final String label;

	PaymentFrequency(String label) {
		this.label = label;
	}

	public String label() {
		return label;
	}

	public String getLabel() {
		return label;
	}

	public boolean isValidDay(int day, SimpleDate date) {
		switch (this) {
		case DAILY:
			return day == 1;
		case WEEKLY:
			return day == date.getDayOfWeek();
		case MONTHLY:
			// A day past the date's own day counts only when the date is the last of its month.
			// For example, with the 30th of a 30-day month, day 31 is valid; with the 15th it is
			// not.
			return day == date.getDay() || (day > date.getDay() && day <= 31 && date.isLastDayOfMonth());
		default:
			// Yearly accepts 1 or 2 whatever the date.
			return day == 1 || day == 2;
		}
	}

	/**
	 * The date skips periods after prev.
	 */
	public SimpleDate nextDate(SimpleDate prev, int day, int skips) {
		switch (this) {
		case DAILY:
			// With skips 0 every branch returns a date in the same period as prev.
			return prev.addDays(skips);
		case WEEKLY:
			return prev.addDays(7 * skips);
		case MONTHLY: {
			SimpleDate next = prev.addMonths(skips);
			// Only the year and month of the shifted date are used, and the day is the kept day
			// clamped to that month. For example, from the 30th of a 30-day month with day 31, one
			// skip lands on the 31st of the next month, and one more lands on the 30th of the
			// 30-day month after that.
			return new SimpleDate(next.getYear(), next.getMonth(), Math.min(day, SimpleDate.daysInMonth(next.getYear(), next.getMonth())));
		}
		default: {
			SimpleDate next = prev.addMonths(12 * skips);
			// From a late-February date the result is rebuilt in February: the 29th when day is 2
			// and the target year is leap, else the 28th. For example, a 28 February start with
			// day 2 lands on the 29th in a leap year.
			if (prev.getMonth() == 2 && prev.getDay() >= 28) {
				boolean leapDay = day == 2 && SimpleDate.isLeapYear(next.getYear());
				return new SimpleDate(next.getYear(), 2, leapDay ? 29 : 28);
			}
			return next;
		}
		}
	}
}
