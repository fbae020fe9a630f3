/*
 * Base of the typed keys that turn a history value into display text: each subclass casts the
 * value to one type and formats it through a Formatter. The static factories pick the subclass and
 * may prefix the key with a one-based line number. Equality and hashing use the key string alone,
 * so keys of different subclasses or flags with the same text are equal.
 */
package com.meltalor.business.history;

import java.text.MessageFormat;

public abstract class FormatKey {

	private final String key;
	private final boolean flagged;

	public FormatKey(String key, boolean flagged) {
		this.flagged = flagged;
		this.key = key;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FormatKey) {
			FormatKey other = (FormatKey) obj;
			return key.equals(other.key);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	public String getKey() {
		return key;
	}

	public boolean isFlagged() {
		return flagged;
	}

	/** The key and flag above under the names the activity rows read: label, and a long text. */
	public String getLabel() {
		return getKey();
	}

	public boolean isRequired() {
		return isFlagged();
	}

	/**
	 * Each subclass casts object to its own value type, so a value of another type throws
	 * ClassCastException.
	 */
	public abstract String format(Formatter formatter, Object object);

	public static FormatKey forObject(String key) {
		return new ObjectRef(key, false);
	}

	public static FormatKey forStringDefault(String key) {
		return forString(key, false);
	}

	public static FormatKey forString(String key, boolean flagged) {
		return new StringRef(key, flagged);
	}

	public static FormatKey forFactor(String key) {
		return new FactorRef(key, false);
	}

	/**
	 * Builds a FlagRef under the line-prefixed key; as in forFlag, flagged reaches the formatter
	 * while isFlagged stays false.
	 */
	public static FormatKey forLine(String key, boolean flagged, int line) {
		return forFlag(formatLine(key, line), flagged);
	}

	/**
	 * Yields a StringRef, not a FlagRef, with flagged false.
	 */
	public static FormatKey forLineNoFlag(String key, int line) {
		return forLineText(key, false, line);
	}

	/**
	 * The flagged argument becomes the FlagRef's flag passed to formatFlagged, while the key's own
	 * flagged property is always false.
	 */
	public static FormatKey forFlag(String key, boolean flagged) {
		return new FlagRef(key, false, flagged);
	}

	public static FormatKey forBoolean(String key) {
		return new BooleanRef(key, false);
	}

	public static FormatKey forTaxRate(String key) {
		return new TaxRateRef(key, false);
	}

	public static FormatKey forLineText(String key, boolean flagged, int line) {
		return forString(formatLine(key, line), flagged);
	}

	public static FormatKey forLineFactor(String key, int line) {
		return forFactor(formatLine(key, line));
	}

	public static FormatKey forDecimal(String key) {
		return new DecimalRef(key, false);
	}

	public static FormatKey forLineDecimal(String key, int line) {
		return forDecimal(formatLine(key, line));
	}

	/**
	 * The factories above under the names that the document actions call.
	 */
	public static FormatKey text(String key) {
		return forStringDefault(key);
	}

	public static FormatKey multilineText(String key, boolean flagged) {
		return forString(key, flagged);
	}

	public static FormatKey date(String key) {
		return forObject(key);
	}

	public static FormatKey flag(String key) {
		return forBoolean(key);
	}

	public static FormatKey lineText(String key, boolean flagged, int line) {
		return forLineText(key, flagged, line);
	}

	/**
	 * Produces an unflagged StringRef under the line-prefixed key.
	 */
	public static FormatKey lineRate(String key, int line) {
		return forLineNoFlag(key, line);
	}

	public static FormatKey lineAmount(String key, boolean flagged, int line) {
		return forLine(key, flagged, line);
	}

	public static FormatKey lineName(String key, int line) {
		return forLineFactor(key, line);
	}

	public static FormatKey lineQuantity(String key, int line) {
		return forLineDecimal(key, line);
	}

	private static final MessageFormat lineFormat = new MessageFormat("Line {0} {1}");

	public static String formatLine(String key, int line) {
		return lineFormat.format(new Object[] { new Integer(line + 1), key });
	}

}
