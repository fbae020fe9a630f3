package com.meltalor.filter;

import com.meltalor.business.Transaction;
import com.meltalor.business.Invoice;

/**
 * The inverse of OpenOrClosedFilter: closed adjustments and payments that are not open.
 */
final class ClosedOrOpenFilter extends TransactionFilterType {

	ClosedOrOpenFilter(String label) {
		super(label);
	}

	@Override
	protected boolean accepts(Transaction adjustment) {
		return adjustment.isClosed();
	}
	
	@Override
	protected boolean accepts(Invoice payment) {
		return !payment.isOpen();
	}

}
