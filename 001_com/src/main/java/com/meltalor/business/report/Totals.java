/*
 * Callers fold amounts in with add and keep the returned value; once the hidden flag is lost it
 * stays lost.
 */
package com.meltalor.business.report;

import com.meltalor.business.accounts.Amount;

/**
 * The total of one report column for an account or group. Immutable; each add gives a new
 * Totals. It stays hidden while only zero amounts have been added, so a row without activity can
 * be left out.
 */
class Totals {
	public final Amount amount;
	public final boolean hidden;

	Totals() {
		this(Amount.ZERO, true);
	}

	private Totals(Amount amount, boolean hidden) {
		this.amount = amount;
		this.hidden = hidden;
	}

	public Totals add(Amount added) {
		// Example: adding 0 keeps it hidden and adding 5 shows it; adding -5 afterwards brings the
		// amount back to zero, yet it stays shown.
		return new Totals(amount.add(added), hidden && added.isZero());
	}

	public Totals add(Totals added) {
		return new Totals(amount.add(added.amount), hidden && added.hidden);
	}
}
