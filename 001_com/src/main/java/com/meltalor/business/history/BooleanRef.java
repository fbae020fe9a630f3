/*
 * FormatKey for Boolean values, rendered by the formatter's formatBoolean; a value of any other
 * type fails the cast.
 */
package com.meltalor.business.history;

final class BooleanRef extends FormatKey {

	BooleanRef(String key, boolean flagged) {
		super(key, flagged);
	}

	public String format(Formatter formatter, Boolean value) {
		return formatter.formatBoolean(value);
	}

	@Override
	public String format(Formatter formatter, Object object) {
		return format(formatter, (Boolean) object);
	}
}
