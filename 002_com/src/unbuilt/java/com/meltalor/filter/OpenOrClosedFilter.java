package com.meltalor.filter;

import com.meltalor.business.Transaction;
import com.meltalor.business.Invoice;

/**
 * Accepts adjustments that are not closed and payments that are open.
 */
final class OpenOrClosedFilter extends TransactionFilterType {

	OpenOrClosedFilter(String label) {
		super(label);
	}
	
	@Override
	protected boolean accepts(Transaction adjustment) {
		return !adjustment.isClosed();
	}

	@Override
	protected boolean accepts(Invoice payment) {
		return payment.isOpen();
	}
	
}
