/*
 * FormatKey for AccountReference values, formatted by formatFactor; forFactor, forLineFactor and
 * lineName create it.
 */
package com.meltalor.business.history;

import com.meltalor.business.accounts.AccountReference;

final class FactorRef extends FormatKey {

	FactorRef(String key, boolean flagged) {
		super(key, flagged);
	}

	public String format(Formatter formatter, AccountReference factor) {
		return formatter.formatFactor(factor);
	}

	@Override
	public String format(Formatter formatter, Object object) {
		return format(formatter, (AccountReference) object);
	}
}
