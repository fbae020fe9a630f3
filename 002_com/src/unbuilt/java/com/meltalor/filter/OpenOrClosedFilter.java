/*
 * Transaction filter that accepts adjustments that are not closed and payments that are open, the
 * mirror of ClosedOrOpenFilter.
 */
package com.meltalor.filter;

import com.meltalor.business.Adjustment;
import com.meltalor.business.Payment;

final class OpenOrClosedFilter extends TransactionFilterType {

	OpenOrClosedFilter(String label) {
		super(label);
	}
	
	@Override
	protected boolean accepts(Adjustment adjustment) {
		return !adjustment.isClosed();
	}

	@Override
	protected boolean accepts(Payment payment) {
		return payment.isOpen();
	}
	
}
