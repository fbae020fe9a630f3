/*
 * Central formatting and parsing of money, dates, percentages and tax rates for the user
 * interface. Shared state drives most of it: the number symbols chosen by applyLocale and the
 * short date pattern switched by useUsDateFormat are read at call time, so formats built later
 * follow them. Money is parsed by trying the full currency pattern, then a copy with the literals
 * stripped, and more fraction digits than the pattern allows are rejected. Typed dates go through
 * several attempts in turn, and when no year is given it is picked from a window around today.
 */
package com.meltalor.ui;

import app.date.SimpleDate;
import app.date.DateFormatter;

import com.meltalor.business.Currency;
import com.meltalor.business.CurrencyFormat;
import com.meltalor.business.Schedule;
import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.report.Period;
import com.meltalor.util.Clock;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Formats {

	/**
	 * Shared number symbols read by every format built through currentSymbols; applyLocale
	 * replaces them, and this field must stay above currencyFormat so it is already set when that
	 * format is built.
	 */
	private static DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.UK);
    /**
     * Two fraction digits and thousands grouping, with the currency sign taken from the symbols;
     * the static block then reapplies the default locale to it.
     */
    public static final DecimalFormat currencyFormat = new DecimalFormat("\u00A4#,##0.00", currentSymbols()); 
	
	/**
	 * Its pattern is changed in place by useUsDateFormat, so date parsing and display built on
	 * this instance pick up the switch.
	 */
	private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
	public static final SimpleDateFormat longDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy (zzz)", Locale.UK);

	/**
	 * Built without a locale, so month names follow the default locale; hyphens rather than colons
	 * separate the time parts.
	 */
	public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy MMM dd HH-mm-ss");
	private static DateFormatter ukDateParser = new DateFormatter("dd MMM yy", Locale.UK);
	private static DateFormatter dayParser = new DateFormatter("dd", Locale.UK);
	private static DateFormatter monthParser = new DateFormatter("MMM", Locale.UK);
	private static DateFormatter yearParser = new DateFormatter("yy", Locale.UK);
	private static DateFormatter monthYearParser = new DateFormatter("MMMM yyyy", Locale.UK);

	private static final DateFormatter ddMMParser = new DateFormatter("ddMM", Locale.UK);
	private static final DateFormatter ddMMyyParser = new DateFormatter("ddMMyy", Locale.UK);
	private static final DateFormatter ddMMyyyyParser = new DateFormatter("ddMMyyyy", Locale.UK);

	static {
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// into the next year.
		shortDateFormat.setLenient(false);
		longDateFormat.setLenient(false);
		applyLocale(CurrencyFormat.DEFAULT);
	}		
	
	public static void applyLocale(CurrencyFormat format) {
		// German style swaps the separators, so 1000.5 shows as 1.000,50 rather than 1,000.50; a
		// new symbols object replaces the old one.
		symbols = new DecimalFormatSymbols(format.germanStyle ? Locale.GERMAN : Locale.UK);
		symbols.setCurrencySymbol(format.symbol);		
		// Only currencyFormat is updated here; other formats get the new symbols when they are
		// next built through currentSymbols.
		currencyFormat.setDecimalFormatSymbols(symbols);				
	}
	
	public static void useUsDateFormat() {
		shortDateFormat.applyPattern("MM/dd/yyyy");
	}
	
	public static String formatAmount(Amount a, boolean reverse) {
		// Output keeps the pattern's two fraction digits, e.g. 1234.5 becomes the currency sign
		// followed by 1,234.50 with UK symbols.
		return formatAmountUsing(currencyFormat, a, reverse);
	}
	
	/**
	 * An account balance, shown positive on the normal side of the account type with this name.
	 */
	public static String formatBalance(Amount a, String typeName) {
		// Matches the type by exact name and reverses for credit types; an unknown name falls back
		// to no reversal.
		for (Object type : com.meltalor.business.accounts.AccountType.ORDER) {
			if (((com.meltalor.business.accounts.AccountType) type).getName().equals(typeName))
				return formatAmount(a, ((com.meltalor.business.accounts.AccountType) type).isCredit());
		}
		return formatAmount(a, false);
	}

	public static String formatDecimal(BigDecimal d) {		
		return formatAmount(new Amount(d, true), true);
	}	

	public static String formatAmountCurrent(Amount a, boolean reverse) {
		// Allows up to four fraction digits instead of two, e.g. 1.2345 keeps all four places
		// rather than rounding to 1.23.
		return formatAmountWith(currencyFormat, a, reverse);
	}
	
	static String formatAmountWith(DecimalFormat format, Amount a, boolean reverse) {
		DecimalFormat x = withExtraDigits(format);
		return formatAmountUsing(x, a, reverse);
	}
	
	static String formatAmountUsing(DecimalFormat format, Amount a, boolean reverse) {
		BigDecimal value = a.value(reverse);
		// A fresh format built from the pattern alone, so the given format's own symbols are not
		// used and the shared instance is never changed by formatting.
		DecimalFormat x = new DecimalFormat(format.toPattern(), currentSymbols());
		return x.format(value);
	}
	
	public static String formatPlain(BigDecimal amount) {
		// Null gives an empty string; there is no currency sign and every fraction digit is kept,
		// e.g. 1234.5 becomes 1,234.5.
		return amount == null ? "" : newAmountFormat().format(amount);
	}
	
	public static BigDecimal parseAmount(String amount) {		
		try {
			return parseAmountOrThrow(amount);
		} catch (ParseException e) {
			return null;
		}
	}			
	
	public static BigDecimal parseAmountOrThrow(String amount) throws ParseException{		
		// Parsing stops at the first character that cannot continue the number, so trailing text
		// is ignored, e.g. 12abc gives 12.
		return (BigDecimal) newAmountFormat().parse(amount);
	}
	
	public static DecimalFormat newAmountFormat() {
		final DecimalFormat format = new DecimalFormat("#,##0", currentSymbols());
		// Makes parse return BigDecimal, which the cast in parseAmountOrThrow relies on.
		format.setParseBigDecimal(true);
		// No limit on fraction digits, so formatting never rounds the value.
		format.setMaximumFractionDigits(Integer.MAX_VALUE);
		return format;
	}
	
	static Amount parseAmountWith(DecimalFormat format, String text, boolean reverse) throws ParseException {
		final BigDecimal parsed = parseBigDecimalWith(text, format);
		return new Amount(parsed, reverse);		
	}
	
	static Amount parseAmountUsing(DecimalFormat format, String text, boolean reverse) throws ParseException {
		// The two extra digits let the scale check in parseBigDecimalWith accept up to four
		// fraction digits, e.g. 1.2345, which parseMoney rejects.
		final DecimalFormat format2 = withExtraDigits(format);
		return parseAmountWith(format2, text, reverse);	
	}
	
	/**
	 * copy of the format allowing two more fraction digits
	 */
	private static DecimalFormat withExtraDigits(DecimalFormat format) {
		final DecimalFormat f2 = new DecimalFormat(format.toPattern(), currentSymbols());
		// For the two-digit currency pattern this gives a maximum of four.
		f2.setMaximumFractionDigits(f2.getMaximumFractionDigits() + 2);
		return f2;
	}
	
	public static BigDecimal parseAmountSafe(String amount) {
		try {
			// Parses against the shared currencyFormat itself, not a copy.
			return parseBigDecimalWith(amount, currencyFormat);
		} catch (ParseException e) {
			return null;
		}
	}
	
	static BigDecimal parseBigDecimalWith(String amount, DecimalFormat fmt) throws ParseException {
		// Sets the flag on the format passed in, and it stays set afterwards; the cast below
		// depends on it.
		fmt.setParseBigDecimal(true);
		BigDecimal result;
		try {		
			result = (BigDecimal) fmt.parse(amount);
		} catch (ParseException e) {
			// Plain numbers without the currency sign fail the full pattern, so they are retried
			// against a copy with the sign and other literals removed, e.g. 12.50.
			result = (BigDecimal) withBigDecimalParsing(fmt).parse(amount);
		}
		// Too many fraction digits is an error, not rounding: against the two-digit currency
		// pattern 1.234 has scale 3 and is rejected, while 1.23 passes.
		if (result.scale() > fmt.getMaximumFractionDigits()) {
			throw new ParseException("Scale exceeds " + fmt.getMaximumFractionDigits(), 0);
		}			
		return result;
	}
	
	private static DecimalFormat withBigDecimalParsing(DecimalFormat fmt) {
		DecimalFormat fmt2 = new DecimalFormat(stripPatternLiterals(fmt.toPattern()), currentSymbols());
		fmt2.setParseBigDecimal(true);
		return fmt2;
	}
	
	static String stripPatternLiterals(String pattern) {		
		final StringBuffer sb = new StringBuffer();
		// Only digit, separator, sign, exponent, percent and per-mille characters are kept;
		// everything else, the currency sign included, is dropped.
		final String good = "0#.-,E%\u2030";
		final char[] array = pattern.toCharArray();
		for (int i=0; i<array.length; i++) {
			final char ch = array[i];
			if (ch == '\'') {
				// A quote drops itself and the one character after it.
				i++;
				continue;
			} else if (ch == ';') {
				// Only the positive subpattern before ';' is kept, so a currency pattern with a
				// negative part reduces to #,##0.00.
				break;
			} else if (good.indexOf(ch) != -1) {
				sb.append(ch);
			}			
		}
		return sb.toString();		
	}
	
	public static String formatDate(SimpleDate date) {
		return Formats.dateParser().format(date);						
	}
	
	/**
	 * returns a new parser for the current short date pattern
	 */
	public static DateFormatter dateParser() {
		// Built on each call from shortDateFormat, so it reflects a switch made by
		// useUsDateFormat.
		return new DateFormatter(shortDateFormat);
	}
	
	public static String formatShortDate(SimpleDate date) {
		// Fixed UK pattern of two-digit day, abbreviated month and two-digit year, whatever the
		// short date pattern is.
		return ukDateParser.format(date);			
	}
	
	public static String formatDateOrEmpty(SimpleDate date) {
		return date == null ? "" : formatDate(date);
	}
	
	/** The day of a moment, in the current short date pattern. */
	public static String formatDate(Date d) {
		// Formats with a clone, so the shared SimpleDateFormat, which is not thread-safe, is not
		// used directly.
		return ((SimpleDateFormat) shortDateFormat.clone()).format(d);
	}

	public static String formatDateTime(Date d) {
		final SimpleDateFormat format = (SimpleDateFormat) longDateFormat.clone();
		// The time zone is set on the clone only, leaving the shared instance's zone as it was.
		format.setTimeZone(TimeZone.getDefault());
		return format.format(d);
	}	
			
	public static Amount parseMoney(String s, boolean reverse) throws ParseException {
		// Accepts at most the pattern's two fraction digits, where parseMoneyStrict allows four.
		return parseAmountWith(currencyFormat, s, reverse);		
	}
	
	public static Amount parseMoneyOrNull(String s, boolean reverse){
		try {
			return parseAmountWith(currencyFormat, s, reverse);
		} catch (ParseException ex) {
			// do nothing
		}
		return null;
	}
	
	public static Amount parseMoneyStrict(String s, boolean reverse) throws ParseException {
		return parseAmountUsing(currencyFormat, s, reverse);
	}
	
	public static Amount parseMoneySafe(String s, boolean reverse) {
		try {
			return parseMoney(s, reverse);
		} catch (ParseException e) {
			return null;
		}
	}
			
	/**
	 * The amount typed, or zero when the text is empty or not an amount.
	 */
	public static Amount toAmount(String s, boolean reverse) {
		Amount amount = parseMoneySafe(s, reverse);
		// A failed parse gives null, which becomes zero here.
		return amount == null ? Amount.ZERO : amount;
	}

	public static Amount parseMoneyLoose(String s, boolean reverse) {
		try {
			// Four fraction digits allowed, as in parseMoneyStrict, with null on failure.
			return parseMoneyStrict(s, reverse);
		} catch (ParseException e) {
			return null;
		}
	}
	
	public static String normalizeAmount(String s) {
		try {
			// Parses and formats with reversal on both sides, e.g. 1234.5 comes back as the
			// currency sign and 1,234.50; text that fails to parse is returned unchanged.
			return formatAmount(parseMoney(s, true), true);
		} catch (ParseException e) {
			return s;
		}
	}

	public static String normalizeAmountText(String s) { return normalizeAmount(s); }
	public static String format(Amount a, boolean reverse) { return formatAmount(a, reverse); }
	public static String format(double portion) { return formatPercent(portion); }
	public static String describeDue(Schedule d) { return formatDueDescription(d); }
	public static String formatDate(Period p) { return describePeriod(p); }
	
	private static SimpleDate parseDateWithPattern(String s, DateFormatter parser) throws ParseException {		
		SimpleDate date = parser.parse(s);
		int day = date.day();
		int month = date.month();
		// The parsed year is discarded; only day and month are kept, and the year comes from the
		// window in resolveMonth.
		int year = resolveMonth(month);
		return new SimpleDate(year, month, day);			
	}		
	
	private static int resolveMonth(int month) throws ParseException {
		SimpleDate thisMonth = Clock.today();
		// Twelve candidates from eight months back to three months ahead, so each month number
		// matches exactly once; with today in month 6, month 9 gives this year and month 10 gives
		// last year. A month outside 1 to 12 matches none and throws.
		for (int i=-8; i<4; i++) {
			SimpleDate candidate = thisMonth.plusMonths(i);
			if (candidate.month() == month) {
				return candidate.year();
			}
		}
		throw new ParseException("Invalid Month: " + month, 0);
	}
			
	public static String describePeriod(Period p) {
		// Checked in order, so a single whole month is shown as the full month name and four-digit
		// year before the range cases.
		if (p.isSingleMonth()) {
			return monthYearParser.format(p.start);						
		}
		if (p.isWholeMonths()) {
			// Whole months give abbreviated start and end months; the start year appears only when
			// the years differ, and the end year is always shown.
			return monthParser.format(p.start) + (p.isSameYear() ? "" : " " + yearParser.format(p.start)) + 
				" - " + monthParser.format(p.end) + " " + yearParser.format(p.end);
		}
		if (p.isSingleDay()) {
			return ukDateParser.format(p.start);
		}
		// Other ranges show the start day, adding its month unless month and year match and its
		// year unless the years match, then the full end date.
		String startYear = p.isSameYear() ? "" : " " + yearParser.format(p.start);
		String startMonth = (p.isSameYear() && p.isSameMonth()) ? "" : " " + monthParser.format(p.start);
		return dayParser.format(p.start) + startMonth + startYear +
			" - " + ukDateParser.format(p.end);
	}

	public static String normalizeDateText(String s) {
		try {
			return formatDate(parseDate(s));
		} catch (ParseException e) {
			return s;
		}
	}
	
	public static SimpleDate parseDateOrNull(String s) {
		try {
			return parseDate(s);
		} catch (ParseException e) {
			return null;
		}
	}	
	
    public static SimpleDate parseDate(String s) throws ParseException {
        // Dots and hyphens become slashes, so these separators match the slash patterns.
        s = s.replace('.', '/').replace('-', '/');
        final SimpleDate date = parseDateFlexible(s);
        // The extreme dates of SimpleDate count as parse errors.
        if (date.equals(SimpleDate.MIN_DATE) || date.equals(SimpleDate.MAX_DATE)) {
        	throw new ParseException("Cannot parse date on boundary", 0);
        }
        return date;    
    }	


    private static SimpleDate parseDateFlexible(String s) throws ParseException {
        // All-digit input of length 4, 6 or 8 is read as day and month with no, a two-digit or a
        // four-digit year; e.g. 0503 is day 5 of month 3 in the year chosen by resolveMonth. Other
        // lengths, the empty string included, fall through to the text attempts.
        if (isAllDigits(s)) {
            switch (s.length()) {
            	case 4:
            		return parseDateWithPattern(s, ddMMParser);
            	case 6:
            		return ddMMyyParser.parse(s);
            	case 8: 
            		return ddMMyyyyParser.parse(s);
            }
        }
        // Tried in order: the current short pattern, the same pattern with the two-digit year fix,
        // then day and month only; only the last failure propagates.
        try {
            return parseDateUk(s);
        } catch (ParseException e) {}
        try {
            return parseDateFullYear(s);
        } catch (ParseException e) {}
        return parseDateWithDayMonth(s);
    }

    private static boolean isAllDigits(String s) {
        for (int i=0; i<s.length(); i++) {
            if (!Character.isDigit(s.charAt(i)))
                return false;
        }
        return true;
    }
        
    private static SimpleDate parseDateUk(String s) throws ParseException {
        return dateParser().parse(s);
    }
    
    private static SimpleDate parseDateFullYear(String s) throws ParseException {
        // Uses the shared instance directly; with a four-letter year field, two typed digits are
        // read as a year below 100, which is then moved up by 2000, e.g. 24 becomes 2024.
        Date date = shortDateFormat.parse(s);
        Calendar cal = Calendar.getInstance(shortDateFormat.getTimeZone());
        cal.setTime(date);
        if (cal.get(Calendar.YEAR) < 100 && cal.get(Calendar.YEAR) >= 0) {
            cal.add(Calendar.YEAR, 2000);
            return new SimpleDate(cal.getTimeZone(), cal.getTime());
        } 
        // Years of 100 or more throw here, leaving the next attempt to try.
        throw new ParseException("Ouside of calendar range: " + date, 0);                    
    }

    private static SimpleDate parseDateWithDayMonth(String s) throws ParseException {
        // The short pattern with its year part removed, e.g. dd/MM/yyyy becomes dd/MM.
        final DateFormatter parser = new DateFormatter(stripYearPattern(Formats.dateParser().pattern()), Locale.UK);
        try {
        	return parseDateWithPattern(s, parser);
        } catch (ParseException e) {
        	final int currentYear = Clock.today().year();
        	if (SimpleDate.isLeapYear(currentYear)) {
        		// In a leap year every 29 is replaced by 28; if that parses to day 28 of month 2
        		// in 1970, the year-less result, the text meant the 29th of month 2 this year.
        		String s2 = s.replace("29", "28");
        		try {
        			SimpleDate d = parser.parse(s2);
        			if (d.equals(new SimpleDate(1970, 2, 28))) {
        				return new SimpleDate(currentYear, 2, 29);
        			}                		
        		} catch (ParseException ex) {};
        	}
        	// Text with no slash is tried as a bare day in the current month; otherwise the first
        	// error is rethrown.
        	if (s.indexOf('/') == -1) {
        		return parseDayOnly(s);
        	}
        	throw e;
        }              
    }
    
    private static SimpleDate parseDayOnly(String s) throws ParseException {
        SimpleDate date = new DateFormatter("dd").parse(s);
        SimpleDate now = Clock.today();
        try {
        	// The day joins the current year and month; an IllegalArgumentException from the
        	// constructor becomes a ParseException.
        	return new SimpleDate(now.year(), now.month(), date.day());
        } catch (IllegalArgumentException ex) {
        	throw new ParseException(ex.getMessage(), 0);
        }
    }

	
	public static String stripYearPattern(String pattern) {
		// Removes each run of y letters along with the non-word characters around it.
		return pattern.replaceAll("[\\W]*[y]+[\\W]*", "");
	}
			
	public static String formatPercent(double s) {
		// Scaled to five decimal places, then trailing zeros and a bare point are trimmed, e.g.
		// 0.125 gives 12.5% and 0.5 gives 50.00000, then 50%.
		String beforeScale = BigDecimal.valueOf(s * 100.0).setScale(5, RoundingMode.HALF_UP).toPlainString();
		final String afterScale;
		if (beforeScale.contains(".")) {
			afterScale = beforeScale.replaceAll("0+$", "").replaceAll("\\.$", "");			
		} else {
			afterScale = beforeScale;
		}
		return afterScale + "%";
	}
	
	/** from a TaxRate class */
	public static String formatRate(TaxRate rate) {
		// The percent suffix multiplies by 100, with at most three fraction digits and the
		// locale's decimal separator, e.g. 0.175 shows as 17.5%.
		NumberFormat format = new DecimalFormat("#0.#%", currentSymbols());
		format.setMaximumFractionDigits(3);
		return format.format(rate.getValue().doubleValue());		
	}
	
	public static String normalizeRate(String rate) {
		try {
			// Puts a typed rate in standard form, or returns the text unchanged when it is not a
			// valid rate.
			return formatRate(parseRate(rate));
		} catch (ParseException e) {
			return rate;
		}
	}

	
	public static TaxRate parseRate(String s) throws ParseException {	
		return parseRateWith(s, symbols);	
	}
	
	static TaxRate parseRateWith(String s, DecimalFormatSymbols justSymbols) throws ParseException {
		final char groupingChar = justSymbols.getGroupingSeparator();
		final char decimalChar = justSymbols.getDecimalSeparator();
		final StringBuffer result = new StringBuffer();
		for (int i=0; i<s.length(); i++) {
			char ch = s.charAt(i);
			// Letters are rejected outright; grouping separators and percent signs are dropped and
			// the locale's decimal separator becomes a point, while other characters pass through
			// to BigDecimal.
			if (Character.isLetter(ch)) {
				throw new ParseException("Cannot contain alphabetic characters", 0);
			} else if ((ch == groupingChar) || (ch == '%')) {
				continue;
			} else if (ch == decimalChar) {
				ch = '.';
			}
			result.append(ch);
		}
		try {
			// Turns a percentage into a fraction, e.g. 17,5% with German symbols gives 17.5, then
			// 0.175; an empty or malformed string makes BigDecimal throw, and that is reported as
			// a ParseException.
			BigDecimal rate = new BigDecimal(result.toString()).multiply(new BigDecimal("0.01"));
			if (!TaxRate.isValidRate(rate)) {
				throw new ParseException("Invalid Rate: " + rate, 0);
			}
			return new TaxRate(rate);
		} catch (NumberFormatException e) {
			throw new ParseException(e.getMessage(), 0);
		}				
	}
	
	public static TaxRate parseRateOrNull(String string) {
		try {
			return parseRate(string);
		} catch (ParseException e) {
			return null;
		}		
	}
	
	public static String formatSignedAmount(Amount balance) {
		// Credit balances are reversed before formatting and marked CR; others are marked DR.
		return formatAmount(balance, balance.isCredit()) + (balance.isCredit() ? " CR" : " DR");
	}

	public static String formatSignedAmount(BigDecimal value) {
		return formatDecimal(value);
	}

	public static String formatDueDescription(Schedule d) {
		// The next due date uses the current short date pattern.
		return d.describe() + "; Next Due " + formatDate(d.nextDue);
	}	

	public static String formatLongDate(long timestamp) {
		// Uses the shared instance and its own time zone, unlike formatDateTime, which sets the
		// default zone on a clone.
		return longDateFormat.format(new Date(timestamp));
	}
		
	public static String formatTimestamp(long timestamp) {
		return timestampFormat.format(new Date(timestamp));
	}				
	
	private static DecimalFormatSymbols currentSymbols() {
		return symbols;
	}
	
    public static DecimalFormat withCurrencySymbol(String symbol) {
        // Works on a clone, and getDecimalFormatSymbols returns a copy, so the shared
        // currencyFormat keeps its symbol.
        final DecimalFormat x = (DecimalFormat) currencyFormat.clone();
        DecimalFormatSymbols syms = x.getDecimalFormatSymbols();
        syms.setCurrencySymbol(symbol);
        x.setDecimalFormatSymbols(syms);
        return x;
    }	
    
    public static String formatWithCurrency(Currency curr, Amount a, boolean reverse) {
    	// Two fraction digits from the currency pattern, with this currency's sign in place of the
    	// configured one.
    	return withCurrencySymbol(curr.symbol).format(a.value(reverse));
    }
    
    public static DecimalFormat currencyFormat(Currency curr) {
    	return withCurrencySymbol(curr.symbol);
    }
}
