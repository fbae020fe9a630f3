/*
 * Running per-contact accumulator. Each add call folds one transaction's amounts into the two
 * Amount sums, which start at ZERO. For each date field it keeps the later of the stored and
 * incoming dates.
 */
package com.meltalor.business;

import app.date.SimpleDate;
import com.meltalor.business.accounts.Amount;

class ContactTotal {
	SimpleDate earliestDate;
	SimpleDate latestDate;
	Amount total = Amount.ZERO;
	Amount tax = Amount.ZERO;

	final void add(final Amount incomingTotal, final Amount incomingTax, final SimpleDate latest, final SimpleDate earliest) {
		earliestDate = later(earliest, earliestDate);
		latestDate = later(latest, latestDate);
		total = total.add(incomingTotal);
		tax = tax.add(incomingTax);
	}

	/**
	 * Null-tolerant maximum: if either side is null the other is returned, and both null gives
	 * null. For example, existing 1 March and incoming 5 March returns 5 March.
	 */
	private static SimpleDate later(final SimpleDate incoming, final SimpleDate existing) {
		if (incoming == null) {
			return existing;
		}
		if (existing == null) {
			return incoming;
		}
		if (incoming.isAfter(existing)) {
			return incoming;
		}
		return existing;
	}
}
