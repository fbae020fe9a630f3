package com.meltalor.business.history;

import common.calendar.core.CalendarDate;

/**
 * Values must be CalendarDate, or the cast throws.
 */
final class ObjectRef extends FormatKey {

	ObjectRef(String key, boolean flagged) {
		super(key, flagged);
	}

	public String format(Formatter formatter, CalendarDate format) {
		return formatter.formatEntity(format);
	}

	@Override
	public String format(Formatter formatter, Object object) {
		return format(formatter, (CalendarDate) object);
	}
}
