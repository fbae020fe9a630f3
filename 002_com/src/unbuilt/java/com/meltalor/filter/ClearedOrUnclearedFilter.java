/*
 * Transaction filter that accepts cleared invoices and cleared allocation credits, checking each
 * with its own isCleared.
 */
package com.meltalor.filter;

import com.meltalor.business.AllocationCredit;
import com.meltalor.business.Invoice;

final class ClearedOrUnclearedFilter extends TransactionFilterType {

	ClearedOrUnclearedFilter(String label) {
		super(label);
	}

	@Override
	public boolean accepts(Invoice invoice) {
		return invoice.isCleared();
	}
	
	@Override
	protected boolean accepts(AllocationCredit credit) {
		return credit.isCleared();
	}

}
