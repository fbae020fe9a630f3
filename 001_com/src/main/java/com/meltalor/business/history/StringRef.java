/*
 * FormatKey for text that returns the String value unchanged, without calling the formatter.
 */
package com.meltalor.business.history;

final class StringRef extends FormatKey {

	StringRef(String key, boolean flagged) {
		super(key, flagged);
	}

	public String format(Formatter formatter, String text) {
		return text;
	}

	@Override
	public String format(Formatter formatter, Object object) {
		return format(formatter, (String) object);
	}
}
