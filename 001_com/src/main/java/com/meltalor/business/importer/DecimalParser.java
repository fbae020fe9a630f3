/*
 * Parses a decimal field's text into a BigDecimal, letting Formats throw ParseException when the
 * text is unreadable.
 */
package com.meltalor.business.importer;

import com.meltalor.ui.Formats;

import java.math.BigDecimal;
import java.text.ParseException;

final class DecimalParser extends FieldParser {
	@Override
	public BigDecimal parse(String t)
	throws ParseException {
		return Formats.parseAmountOrThrow(t);
	}	
}
