/*
 * FormatKey whose values are dates, rendered by formatEntity; forObject and date create it.
 */
package com.meltalor.business.history;

import app.date.SimpleDate;

/**
 * Values must be SimpleDate, or the cast throws.
 */
final class ObjectRef extends FormatKey {

	ObjectRef(String key, boolean flagged) {
		super(key, flagged);
	}

	public String format(Formatter formatter, SimpleDate format) {
		return formatter.formatEntity(format);
	}

	@Override
	public String format(Formatter formatter, Object object) {
		return format(formatter, (SimpleDate) object);
	}
}
