package com.meltalor.business.importer;

import com.meltalor.business.TaxRate;
import com.meltalor.ui.Formats;

final class TaxRateParser extends FieldParser {
	@Override
	public TaxRate parse(String t) {
		// Declares no ParseException, unlike the other parsers.
		return Formats.parseRate(t);
	}
}
