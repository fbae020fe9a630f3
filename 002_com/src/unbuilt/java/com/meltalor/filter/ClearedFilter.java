package com.meltalor.filter;

import com.meltalor.business.TransferEntry;

/**
 * Accepts allocation credits only when they are cleared.
 */
final class ClearedFilter extends TransactionFilterType {

	ClearedFilter(String label) {
		super(label);
	}
	
	@Override
	public boolean accepts(TransferEntry credit) {
		return credit.isCleared();
	}

}
