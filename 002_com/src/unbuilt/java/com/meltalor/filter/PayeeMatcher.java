package com.meltalor.filter;

import com.meltalor.business.Transaction;
import com.meltalor.business.Invoice;
import com.meltalor.business.CreditNote;

/**
 * Only payments, transfers and adjustments are tested here, by payee name. A null payee name never
 * matches.
 */
class PayeeMatcher extends TransactionMatcher {

	final String payee;
	final PayeeFilterType filter;
	
	PayeeMatcher(PayeeFilterType filter, String payee) {
		this.filter = filter;
		this.payee = payee;
	}

	@Override
	protected boolean accepts(Invoice payment) {
		return payee.equals(payment.getPayeeName());
	}
	
	@Override
	protected boolean accepts(CreditNote transfer) {
		return payee.equals(transfer.getPayeeName());
	}
	
	@Override
	protected boolean accepts(Transaction adjustment) {
		return payee.equals(adjustment.getPayeeName());
	}
	
}
