/*
 * Parses a date field's text into a SimpleDate, passing on any ParseException from Formats.
 */
package com.meltalor.business.importer;

import com.meltalor.ui.Formats;
import app.date.SimpleDate;

import java.text.ParseException;

final class DateParser extends FieldParser {
	@Override
	public SimpleDate parse(String t)
	throws ParseException {
		return Formats.parseDate(t);
	}
}
