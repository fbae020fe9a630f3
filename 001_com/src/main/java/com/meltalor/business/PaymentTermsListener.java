/*
 * A ContactValidator for payment terms that reports a HAS_INVOICES conflict when the registry
 * finds an invoice or credit note using the terms, and null otherwise.
 */
package com.meltalor.business;

/**
 * Keeps payment terms that invoices or credit notes use from being deleted.
 */
class PaymentTermsListener implements ContactValidator {
	final TransactionRegistry registry;

	PaymentTermsListener(TransactionRegistry registry) {
		this.registry = registry;
	}

	@Override
	public Conflict resolve(Object terms) {
		// Any other kind of object throws ClassCastException.
		PaymentTerms used = (PaymentTerms) terms;
		return registry.matchesInvoice(used) || registry.matchesCreditNote(used) ? new Conflict(UsageType.HAS_INVOICES) : null;
	}
}
