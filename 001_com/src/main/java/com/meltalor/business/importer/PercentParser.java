/*
 * Parses a percentage field with the strict money parser and returns its BigDecimal value.
 */
package com.meltalor.business.importer;

import com.meltalor.ui.Formats;

import java.math.BigDecimal;
import java.text.ParseException;

final class PercentParser extends FieldParser {
	@Override
	public BigDecimal parse(String t)
	throws ParseException {
		return Formats.parseMoneyStrict(t, true).getValue(true);
	}
}
