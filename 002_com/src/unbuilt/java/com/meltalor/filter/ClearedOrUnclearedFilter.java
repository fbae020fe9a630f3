package com.meltalor.filter;

import com.meltalor.business.TransferEntry;
import com.meltalor.business.InvoiceTransaction;

/**
 * Accepts invoices and allocation credits only when they are cleared.
 */
final class ClearedOrUnclearedFilter extends TransactionFilterType {

	ClearedOrUnclearedFilter(String label) {
		super(label);
	}

	@Override
	public boolean accepts(InvoiceTransaction invoice) {
		return invoice.isCleared();
	}
	
	@Override
	protected boolean accepts(TransferEntry credit) {
		return credit.isCleared();
	}

}
