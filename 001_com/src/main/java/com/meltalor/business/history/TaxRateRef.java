/*
 * FormatKey for TaxRate values, formatted by formatTaxRate; forTaxRate creates it.
 */
package com.meltalor.business.history;

import com.meltalor.business.TaxRate;

final class TaxRateRef extends FormatKey {

	TaxRateRef(String key, boolean flagged) {
		super(key, flagged);
	}

	public String format(Formatter formatter, TaxRate taxRate) {
		return formatter.formatTaxRate(taxRate);
	}

	@Override
	public String format(Formatter formatter, Object object) {
		return format(formatter, (TaxRate) object);
	}
}
