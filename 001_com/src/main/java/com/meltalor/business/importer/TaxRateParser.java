package com.meltalor.business.importer;

import com.meltalor.business.TaxRate;
import com.meltalor.ui.Formats;

import java.text.ParseException;

final class TaxRateParser extends FieldParser {
	@Override
	public TaxRate parse(String t)
	throws ParseException {
		// Letters or a rate out of range end in ParseException, like the other parsers.
		return Formats.parseRate(t);
	}
}
