/*
 * Turns a trimmed text field into an Integer; the ParseException carries the untouched input and
 * offset 0.
 */
package com.meltalor.business.importer;

import java.text.ParseException;

final class TimeParser extends FieldParser {
	@Override
	public Integer parse(String t)
	throws ParseException {
		// A whole count, such as the number of lines. Anything else ends in ParseException.
		try {
			return Integer.valueOf(t.trim());
		} catch (NumberFormatException e) {
			throw new ParseException(t, 0);
		}
	}
}
