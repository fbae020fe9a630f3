/*
 * Represents a calendar date as year, month (1 to 12) and day, limited to years 1600 through 2999.
 * A date can be built strictly from fields, from a Date in a time zone, or by rolling out-of-range
 * fields over through GregorianCalendar. Every constructor ends in setYmd, which normalizes the
 * fields and then enforces the year range. Day arithmetic and the weekday use a lazily cached
 * Gregorian day count from toDayNumber, while ordering, equality and hashing compare the stored
 * fields directly.
 */
package app.date;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class SimpleDate implements Serializable, Comparable {

  private int year;
  private int month;
  private int day;

  /**
   * 0 marks the day number as not yet computed.
   */
  private transient int cachedDayNumber = 0;

  /**
   * Days in a common year before each month; March's entry 59 is 31 + 28, and toDayNumber adds the
   * leap day itself.
   */
  private static final int[] CUMULATIVE_DAYS_BEFORE_MONTH = {
      0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };

  private static final int[] DAYS_IN_MONTH = {
      31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

  /**
   * These bounds match isYearOutOfRange, which rejects years below 1600 and years from 3000 up.
   */
  public static final SimpleDate MIN_DATE = new SimpleDate(1600, 1, 1);
  public static final SimpleDate MAX_DATE = new SimpleDate(2999, 12, 31);

  public SimpleDate(int year, int month, int day) {
    this(year, month, day, false);
  }

  public SimpleDate(TimeZone tz, Date date) {
    GregorianCalendar cal = new GregorianCalendar(tz);
    cal.setTime(date);
    // Calendar months are zero-based, hence the +1; no strict check runs here, but setYmd still
    // rejects out-of-range years.
    setYmd(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
  }

  public SimpleDate(TimeZone tz) {
    this(tz, new Date());
  }

  /**
   * @return <code>true</code> if the year of the date in the given timezone is outside the supported range
   */
  public static boolean isDateOutOfRange(TimeZone tz, Date date) {
    GregorianCalendar cal = new GregorianCalendar(tz);
    cal.setTime(date);
    return isYearOutOfRange(cal.get(Calendar.YEAR));
  }

  private SimpleDate(int year, int month, int day, boolean normalizing) {
    // when normalizing, out-of-range days and months roll over instead of being rejected
    if (!normalizing) {
      checkValidDate(year, month, day);
    }
    setYmd(year, month, day);
  }

  /**
   * The range is checked after normalize, so a rollover such as (2999, 12, 32) reaching 3000-01-01
   * throws IllegalArgumentException.
   */
  private void setYmd(int year, int month, int day) {
    this.year = year;
    this.month = month;
    this.day = day;
    normalize();
    if (isYearOutOfRange(getYear())) {
      throw new IllegalArgumentException("Date year out of range: " + year);
    }
  }

  private void normalize() {
    if (!isValidDate(year, month, day)) {
      // GregorianCalendar is lenient by default, so excess or nonpositive fields carry over:
      // (2023, 13, 1) gives 2024-01-01 and (2024, 3, 0) gives 2024-02-29.
      GregorianCalendar cal = new GregorianCalendar(year, month - 1, day);
      this.year = cal.get(Calendar.YEAR);
      this.month = cal.get(Calendar.MONTH) + 1;
      this.day = cal.get(Calendar.DAY_OF_MONTH);
    }
  }

  public static boolean isValidDate(int year, int month, int day) {
    // Checked before the table lookup because DAYS_IN_MONTH lists February as 28.
    if (day == 29 && month == 2 && isLeapYear(year)) {
      return true;
    }
    // The month test comes before the array lookup, so months outside 1 to 12 return false instead
    // of throwing.
    if (month <= 0 || month > 12) {
      return false;
    }
    if (day <= 0 || day > DAYS_IN_MONTH[month-1]) {
      return false;
    }
    return true;
  }

  private static boolean isYearOutOfRange(int year) {
    return year < 1600 || year >= 3000;
  }

  private void checkValidDate(int year, int month, int day) {
    if (!isValidDate(year, month, day)) {
      throw new IllegalArgumentException("Year/month/day combination is invalid: "
                                         + year + "/" + month + "/" + day);
    }
  }

  public synchronized int getDay() { return day; }

  public synchronized int getDayOfWeek() {
    // Worked case: 2000-01-01 has day number 730484; 730484 % 7 is 6, plus 1 gives 7, which is
    // Calendar.SATURDAY and correct for that date.
    return (toDayNumber() % 7) + 1; // for compatibility with Java Calendar class
  }

  public synchronized int getMonth() { return month; }

  public synchronized int getYear() { return year; }

  public SimpleDate addDays(int days) {
    // Goes through the lenient constructor, so any signed offset rolls across months and years:
    // 2024-01-31 plus 1 gives day 32, normalized to 2024-02-01.
    return new SimpleDate(getYear(), getMonth(), getDay() + days, true);
  }

  public int daysUntil(SimpleDate other) {
    return other.toDayNumber() - this.toDayNumber();
  }

  public int monthsUntil(SimpleDate other) {
    // Counts calendar-month boundaries only and ignores days: 2024-01-31 to 2024-02-01 gives 1.
    return other.getMonth() - this.getMonth() + 12 * (other.getYear() - this.getYear());
  }

  private synchronized int toDayNumber() {
    // Zero means not yet computed, which also covers a deserialized instance because the field is
    // transient; in-range dates never yield 0, since daysBeforeYear(1600) alone exceeds 584000.
    if (cachedDayNumber == 0) {
      int year = getYear();
      int month = getMonth();
      // Zero-based day of the year: 2024-03-01 gives 59 + 1 - 1 = 59, then 60 after the leap-day
      // step below.
      int day = CUMULATIVE_DAYS_BEFORE_MONTH[month - 1] + getDay() - 1;
      if (month > 2 && isLeapYear(year)) {
        day++;
      }
      cachedDayNumber = daysBeforeYear(year) + day;
    }
    return cachedDayNumber;
  }

  static int daysBeforeYear(int year) {
    return 365 * year + leapDaysBefore(year);
  }

  static int leapDaysBefore(int year) {
    // Counts Gregorian leap years from 1 through year - 1: for 2001 that is 500 - 20 + 5 = 485,
    // which includes 2000.
    return (year-1)/4 - (year-1)/100 + (year-1)/400;
  }

  public static boolean isLeapYear(int year) {
    return (year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
  }

  public int compareDates(SimpleDate other) {
    // Returns field differences rather than just -1, 0 or 1; the differences stay small, so they
    // cannot overflow.
    if (year != other.year) {
      return year - other.year;
    } else if (month != other.month) {
      return month - other.month;
    } else {
      return day - other.day;
    }
  }

  public boolean isBefore(SimpleDate other) {
    return compareDates(other) < 0;
  }

  public boolean isAfter(SimpleDate other) {
    return compareDates(other) > 0;
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof SimpleDate) && compareDates((SimpleDate) obj) == 0;
  }

  @Override
  public int hashCode() {
    // Equal dates hash alike because equals compares the same three fields; distinct dates can
    // share a hash, e.g. 2024-11-26 and 2025-01-01 both give 759411.
    return getYear() * 375 + getMonth() * 35 + getDay();
  }

  @Override
  public String toString() {
    // No zero padding: March 5, 2024 prints as 2024-3-5.
    return getYear() + "-" + getMonth() + "-" + getDay();
  }

  /**
   * @param tz timezone
   * @return a Date, with the time set to midnight
   */
  public Date toDate(TimeZone tz) {
    return toDateTime(tz, 0, 0, 0);
  }

  /**
   * @param tz timezone
   * @param hourOfDay 0-23
   * @param minute 0-59
   * @param second 0-60
   * @return a Date, with the time set as specified
   */
  public Date toDateTime(TimeZone tz, int hourOfDay, int minute, int second) {
    checkTime(hourOfDay, minute, second);
    GregorianCalendar gc = new GregorianCalendar(tz);
    // The calendar starts at the current instant; clearing it zeroes the milliseconds and other
    // fields, so only the values set next remain.
    gc.clear();
    gc.set(getYear(), getMonth() - 1, getDay(), hourOfDay, minute, second);
    return gc.getTime();
  }

  private void checkTime(int hourOfDay, int minute, int second) {
    if (hourOfDay < 0 || hourOfDay >= 24) {
      throw new IllegalArgumentException("Hour out of range: " + hourOfDay);
    }
    if (minute < 0 || minute >= 60) {
      throw new IllegalArgumentException("Minute out of range: " + minute);
    }
    // A second of 60 is accepted, and the lenient calendar rolls it into the next minute.
    if (second < 0 || second >= 61) {
      throw new IllegalArgumentException("Second out of range: " + second);
    }
  }

  public static int daysInMonth(int year, int month) {
    // Month must be 1 to 12; otherwise the lookup throws ArrayIndexOutOfBoundsException.
    int ans = DAYS_IN_MONTH[month - 1];
    if (month == 2 && isLeapYear(year)) {
      ans++;
    }
    return ans;
  }

  public SimpleDate addMonths(int nMonths) {
    // Converts to a month count from year 0 so that division handles the year carry: 2024-01-31
    // plus 1 gives 24289, then year 2024, month 2, and the day clamped to 29.
    int zeroBasedMonth = getYear() * 12 + getMonth() + nMonths - 1;
    int newYear = zeroBasedMonth / 12;
    int newMonth = (zeroBasedMonth % 12) + 1;
    int newDay = Math.min(getDay(), daysInMonth(newYear, newMonth));
    return new SimpleDate(newYear, newMonth, newDay);
  }

  public boolean isLeapDay() {
    return isLeapYear(getYear()) && getMonth() == 2 && getDay() == 29;
  }

  public boolean isLastDayOfMonth() {
    return getDay() == daysInMonth(getYear(), getMonth());
  }

  public boolean isLeapYear() {
    return isLeapYear(getYear());
  }

  // Other spellings that callers use.
  public int year() { return getYear(); }
  public int month() { return getMonth(); }
  public int day() { return getDay(); }
  public int dayOfMonth() { return getDay(); }
  public SimpleDate plusDays(int days) { return addDays(days); }
  public SimpleDate plusMonths(int nMonths) { return addMonths(nMonths); }

  @Override
  public int compareTo(Object obj) {
    // Throws ClassCastException for anything that is not a SimpleDate.
    return compareDates((SimpleDate) obj);
  }
}
