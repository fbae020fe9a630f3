/*
 * Transaction filter that accepts invoices and allocation credits that are not cleared, the
 * complement of ClearedOrUnclearedFilter for those two kinds.
 */
package com.meltalor.filter;

import com.meltalor.business.AllocationCredit;
import com.meltalor.business.Invoice;

final class InvertedBillFilter extends TransactionFilterType {

	InvertedBillFilter(String label) {
		super(label);
	}
	
	@Override
	public boolean accepts(Invoice invoice) {
		return !invoice.isCleared();
	}
	
	@Override
	protected boolean accepts(AllocationCredit credit) {
		return !credit.isCleared();
	}

}
