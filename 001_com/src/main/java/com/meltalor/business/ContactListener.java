/*
 * Reports a HAS_TRANSACTIONS conflict when the registry holds transactions for the contact, and
 * null otherwise, which lets the deletion go ahead.
 */
package com.meltalor.business;

/**
 * Keeps contacts that invoices are made out to from being deleted.
 */
class ContactListener implements ContactValidator {
	final TransactionRegistry registry;

	ContactListener(TransactionRegistry registry) {
		this.registry = registry;
	}

	@Override
	public Conflict resolve(Object contact) {
		// The argument must be a Contact2; anything else throws ClassCastException.
		return registry.hasTransactionsFor((Contact2) contact) ? new Conflict(UsageBlocker.HAS_TRANSACTIONS) : null;
	}
}
