package com.meltalor.business;

import com.meltalor.util.StateListener;

/**
 * Ledger listener that evicts the affected contact from its owning ContactTotals each time a
 * transaction is reported as changed.
 */
class TotalsInvalidator implements StateListener {
	final ContactTotals owner;
	
	TotalsInvalidator(final ContactTotals owner) {
		this.owner = owner;
	}
	
	/**
	 * Transactions without a contact change nothing, so unrelated cached totals survive.
	 */
	public void invalidateFor(final Transaction2 trans) {
		final PartyEntry contact = owner.extractContact(trans);
		if (contact != null) {
			owner.invalidate(contact);
		}
	}
	
	@Override
	public void stateChanged(final Object obj) {
		// The notified object must be a Transaction2; any other type causes a ClassCastException
		// here.
		invalidateFor((Transaction2) obj);
	}
}
