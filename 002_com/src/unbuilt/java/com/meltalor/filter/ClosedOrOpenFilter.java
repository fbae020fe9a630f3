/*
 * Transaction filter that accepts closed adjustments and payments that are not open; the payment
 * test negates isOpen.
 */
package com.meltalor.filter;

import com.meltalor.business.Adjustment;
import com.meltalor.business.Payment;

final class ClosedOrOpenFilter extends TransactionFilterType {

	ClosedOrOpenFilter(String label) {
		super(label);
	}

	@Override
	protected boolean accepts(Adjustment adjustment) {
		return adjustment.isClosed();
	}
	
	@Override
	protected boolean accepts(Payment payment) {
		return !payment.isOpen();
	}

}
