package com.meltalor.filter;

import com.meltalor.business.InvoiceTransaction;

/**
 * Every invoice passes, whatever its state.
 */
final class AcceptAllBillFilter extends TransactionFilterType {

	AcceptAllBillFilter(String label) {
		super(label);
	}
	
	@Override
	protected boolean accepts(InvoiceTransaction invoice) {
		return true;
	}

}
