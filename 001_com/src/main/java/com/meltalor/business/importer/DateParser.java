package com.meltalor.business.importer;

import com.meltalor.ui.Formats;
import date.core.model.CalendarDate;

import java.text.ParseException;

final class DateParser extends FieldParser {
	@Override
	public CalendarDate parse(String t)
	throws ParseException {
		// Unparsable dates raise ParseException. The default stays null.
		return Formats.parseDate(t);
	}
}
