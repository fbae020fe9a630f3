/*
 * Supplies the current time, or a fixed time once one is set. The STOPPED_DATE_GMT property is
 * read once, at class load, and fixes the clock at midnight GMT of that yyyy-MM-dd date; an
 * unparseable value makes class loading fail. setFixedDate can change the fixed time later, and
 * null clears it.
 */
package com.meltalor.util;

import app.date.SimpleDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Simple clock whose date can be fixed, e.g. through the STOPPED_DATE_GMT system property.
 */
public final class Clock {
	private static Date fixedDate;
	
	static {
		String stoppedDateStr = System.getProperty("STOPPED_DATE_GMT");
		if (stoppedDateStr != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			try {
				setFixedDate(sdf.parse(stoppedDateStr));
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	public static Date now() {
		// A copy is returned, so callers cannot change the fixed date through the result.
		return fixedDate == null ? new Date() : new Date(fixedDate.getTime());
	}

	public static SimpleDate today() {
		Date now = now();
		TimeZone tz = TimeZone.getDefault();
		try {
			return new SimpleDate(tz, now);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException("Could not get date with now = " + now.getTime() + ", timezone = " + tz, e);
		}
	}

	public static void setFixedDate(Date d) {
		fixedDate = d;
	}

	public static long currentMillis() {
		return now().getTime();
	}

}
