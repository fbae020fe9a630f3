/*
 * FormatKey for BigDecimal values, formatted by formatDecimal; forDecimal, forLineDecimal and
 * lineQuantity create it.
 */
package com.meltalor.business.history;

import java.math.BigDecimal;

final class DecimalRef extends FormatKey {

	DecimalRef(String key, boolean flagged) {
		super(key, flagged);
	}

	public String format(Formatter formatter, BigDecimal value) {
		return formatter.formatDecimal(value);
	}

	@Override
	public String format(Formatter formatter, Object object) {
		return format(formatter, (BigDecimal) object);
	}
}
