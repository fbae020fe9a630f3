package com.meltalor.filter;

import com.meltalor.business.Transaction;
import com.meltalor.business.InvoiceTransaction;

/**
 * Accepts adjustments and invoices only when their owner is non-null.
 */
final class PresenceFilter extends TransactionFilterType {

	PresenceFilter(String label) {
		super(label);
	}
	
	@Override
	protected boolean accepts(Transaction adjustment) {
		return adjustment.getOwner() != null;
	}
	
	@Override
	protected boolean accepts(InvoiceTransaction invoice) {
		return invoice.getOwner() != null;
	}

}
