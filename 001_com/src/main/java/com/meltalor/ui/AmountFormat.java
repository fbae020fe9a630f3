/*
 * Static aliases that each pass their arguments unchanged to a method inherited from Formats, so
 * callers using these names get exactly the Formats results.
 */
package com.meltalor.ui;

import app.date.DateFormatter;
import com.meltalor.business.Currency;
import com.meltalor.business.accounts.Amount;

import java.math.BigDecimal;

/**
 * Formats under the name, and with the method names, that the second part's screens use.
 */
public class AmountFormat extends Formats {

	/**
	 * formatAmount and format give identical text, both through formatDecimal.
	 */
	public static String formatAmount(BigDecimal value) {
		return formatDecimal(value);
	}

	public static String format(BigDecimal value) {
		return formatDecimal(value);
	}

	/** Unit prices keep two more fraction digits. */
	public static String formatPrice(Amount amount, boolean reverse) {
		return formatAmountCurrent(amount, reverse);
	}

	public static String formatQuantity(BigDecimal quantity) {
		// Quantities use the plain form, not an amount form.
		return formatPlain(quantity);
	}

	public static String formatInCurrency(Currency currency, Amount amount, boolean reverse) {
		// The arguments are handed on in the same order to formatWithCurrency.
		return formatWithCurrency(currency, amount, reverse);
	}

	/** Null when the text is not an amount. */
	public static Amount parseAmount(String text, boolean reverse) {
		return parseMoneyOrNull(text, reverse);
	}

	/** The amount text in standard form, or the text itself when it is not an amount. */
	public static String parse(String text) {
		return normalizeAmount(text);
	}

	/** The date text in standard form, or the text itself when it is not a date. */
	public static String normalize(String text) {
		// normalize and normalizeDate are the same call, so either may be used.
		return normalizeDateText(text);
	}

	/** The date text in standard form, or the text itself when it is not a date. */
	public static String normalizeDate(String text) {
		return normalizeDateText(text);
	}

	/** The date format currently in use. */
	public static DateFormatter current() {
		return dateParser();
	}
}
