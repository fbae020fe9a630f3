/*
 * Parses a money field's text and returns its numeric value as a BigDecimal.
 */
package com.meltalor.business.importer;

import com.meltalor.ui.Formats;

import java.math.BigDecimal;
import java.text.ParseException;

final class AmountParser extends FieldParser {
	@Override
	public BigDecimal parse(String t)
	throws ParseException {
		return Formats.parseMoney(t, true).getValue(true);
	}	
}
