package com.meltalor.swt.ui;

import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import app.date.SimpleDate;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.ui.Formats;
import com.meltalor.util.Clock;

/**
 * Utilities for validating and converting the snapshot date/time. No GUI work
 * to see here -- just basic sanity checking.
 */
public class SnapshotDateTime {
    /**
     * Time used when none is entered: midnight at the start of the day.
     */
    private static final int[] ZERO_TIME = {0, 0, 0};

    /**
     * Hours are required; minutes and seconds are optional.
     */
    static Pattern TIME_PATTERN = Pattern.compile("^([0-1]?\\d|2[0-3])(?::([0-5]?\\d))?(?::([0-5]?\\d))?$");

    /**
     * Validates the date and time of the snapshot, returning an error
     * message on failure or null on success.
     */
    public static String validateSnapshot(final SimpleDate date, final String time, final CompanySummary business) {
        // Checks run in order: unparsed date, time format, then the range between business
        // creation and now. The first failure wins.
        if (date == null) {
            return "Date entered is not in the correct format.";
        } else if (StringUtils.isNotBlank(time) && !TIME_PATTERN.matcher(time).matches()) {
            return "Enter time in HH:MM:SS format (minutes and seconds optional)";
        } else {
            final long snapshotTime = toMillis(date, time);
            final long now = Clock.currentMillis();
            // Both bounds are inclusive, so a snapshot exactly now or exactly at creation passes.
            if (now < snapshotTime) {
                return "Snapshot date/time must be in the past";
            } else if ((business.timestamp > snapshotTime)) {
                return String.format("This business was created on %s - enter a later snapshot date/time", Formats
                                .formatLongDate(business.timestamp));
            } else {
                return null;
            }
        }
    }

    /**
     * Converts the date/time to epoch milliseconds in the default time zone.
     */
    public static long toMillis(final SimpleDate date, final String time) {
        // A blank or unmatched time falls back to midnight, so callers should validate first.
        final int[] fields = parseTime(time);
        final Date moment = date.toDateTime(TimeZone.getDefault(), fields[0], fields[1], fields[2]);
        return moment.getTime();
    }

    /**
     * Returns the explicit time chosen by the user, or midnight if none was
     * entered or it doesn't match.
     *
     * @return the HH, MM, SS components of the timestamp -- missing values are 0.
     */
    public static int[] parseTime(final String time) {
        // For example, "7:30" gives {7, 30, 0}, while "24" or "7:60" fails the pattern and gives
        // {0, 0, 0}.
        if (StringUtils.isNotBlank(time)) {
            final Matcher matcher = TIME_PATTERN.matcher(time);
            if (matcher.matches()) {
                return new int[]{parseField(matcher.group(1)), parseField(matcher.group(2)), parseField(matcher.group(3))};
            }
        }
        // This is the shared ZERO_TIME array itself, so callers must not modify the result.
        return ZERO_TIME;
    }

    private static int parseField(final String field) {
        if (StringUtils.isBlank(field)) {
            return 0;
        } else {
            return Integer.parseInt(field);
        }
    }
}
