package com.meltalor.filter;

import com.meltalor.business.InvoiceTransaction;

/**
 * Accepts invoices that are held and not yet cleared.
 */
final class ListedBillFilter extends TransactionFilterType {

	ListedBillFilter(String label) {
		super(label);
	}
	
	@Override
	public boolean accepts(InvoiceTransaction invoice) {
		return !invoice.isCleared() && invoice.isHeld();
	}

}
