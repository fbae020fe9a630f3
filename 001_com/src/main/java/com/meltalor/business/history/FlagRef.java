/*
 * FormatKey for Amount values that also carries a fixed boolean, passed with each amount to
 * formatFlagged; this flag is separate from the key's flagged property.
 */
package com.meltalor.business.history;

import com.meltalor.business.accounts.Amount;

final class FlagRef extends FormatKey {

	final boolean flag;

	FlagRef(String key, boolean flagged, boolean flag) {
		super(key, flagged);
		this.flag = flag;
	}

	public String format(Formatter formatter, Amount amount) {
		return formatter.formatFlagged(amount, flag);
	}

	@Override
	public String format(Formatter formatter, Object object) {
		return format(formatter, (Amount) object);
	}
}
