/*
 * Transaction filter that accepts invoices that are both uncleared and held.
 */
package com.meltalor.filter;

import com.meltalor.business.Invoice;

final class ListedBillFilter extends TransactionFilterType {

	ListedBillFilter(String label) {
		super(label);
	}
	
	@Override
	public boolean accepts(Invoice invoice) {
		return !invoice.isCleared() && invoice.isHeld();
	}

}
