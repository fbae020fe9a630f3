package com.meltalor.email;

/**
 * How far back the email status list goes. The constant's name is sent to the server.
 */
public enum DateRange {
	TODAY("Today"),
	THIS_WEEK("This Week"),
	THIS_MONTH("This Month"),
	LAST_90_DAYS("Last 90 Days"),
	THIS_YEAR("This Year"),
	ANY_TIME("Any Time");

	public final String label;

	DateRange(String label) {
		this.label = label;
	}
}
