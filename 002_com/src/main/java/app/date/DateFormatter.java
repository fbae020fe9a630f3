/*
 * Keeps one non-lenient SimpleDateFormat and converts between it and SimpleDate through the
 * format's own time zone. Parsing rejects partial input and turns a failure to build the date into
 * a ParseException.
 */
package app.date;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses SimpleDates with a SimpleDateFormat pattern. A date stands for midnight in
 * the format's time zone, so formatting and parsing give back the same date. Parsing is strict:
 * the whole text must match and the date must exist.
 */
public final class DateFormatter {

  private final SimpleDateFormat format;

  /**
   * Uses the default locale, so month and day names follow the platform settings.
   */
  public DateFormatter(String pattern) {
    this(pattern, Locale.getDefault());
  }

  public DateFormatter(String pattern, Locale locale) {
    this(new SimpleDateFormat(pattern, locale));
    format.setLenient(false);
  }

  /**
   * Uses the given format itself, so later changes to its pattern apply here too.
   */
  public DateFormatter(SimpleDateFormat format) {
    // The format is shared, not copied, so leniency is switched off on the caller's object too.
    this.format = format;
    this.format.setLenient(false);
  }

  public String pattern() {
    return format.toPattern();
  }

  public String getPattern() {
    return pattern();
  }

  public String format(SimpleDate date) {
    // Converts through the format's time zone, so the midnight that formatting sees is the one
    // that parse builds.
    return format(date.toDate(format.getTimeZone()));
  }

  public String format(Date date) {
    return format.format(date);
  }

  /**
   * A field missing from the pattern takes its value from 1 January 1970.
   */
  public SimpleDate parse(String text) throws ParseException {
    ParsePosition pos = new ParsePosition(0);
    Date date = format.parse(text, pos);
    // A null result means parsing failed. An index short of the end means trailing text, such as a
    // stray letter after a valid date, which is also rejected.
    if (date == null || pos.getIndex() != text.length()) {
      // When only trailing text is left, the error index is -1, because the parse itself
      // succeeded.
      throw new ParseException("Unparseable date: \"" + text + "\"", pos.getErrorIndex());
    }
    try {
      return new SimpleDate(format.getTimeZone(), date);
    } catch (IllegalArgumentException e) {
      // A failure to build the SimpleDate becomes a ParseException at offset 0, since no position
      // in the text is known.
      throw new ParseException(e.getMessage(), 0);
    }
  }
}
