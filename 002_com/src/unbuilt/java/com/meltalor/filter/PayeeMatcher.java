/*
 * Matcher that accepts payments, transfers and adjustments whose payee name equals the value
 * exactly, case included; equals is called on the value, so a null payee name simply fails.
 */
package com.meltalor.filter;

import com.meltalor.business.Adjustment;
import com.meltalor.business.Payment;
import com.meltalor.business.Transfer2;

class PayeeMatcher extends TransactionMatcher {

	final String payee;
	final PayeeFilterType filter;
	
	PayeeMatcher(PayeeFilterType filter, String payee) {
		this.filter = filter;
		this.payee = payee;
	}

	@Override
	protected boolean accepts(Payment payment) {
		return payee.equals(payment.getPayeeName());
	}
	
	@Override
	protected boolean accepts(Transfer2 transfer) {
		return payee.equals(transfer.getPayeeName());
	}
	
	@Override
	protected boolean accepts(Adjustment adjustment) {
		return payee.equals(adjustment.getPayeeName());
	}
	
}
