package com.meltalor.filter;

import com.meltalor.business.TransferEntry;

/**
 * Accepts allocation credits only when they are not cleared.
 */
final class InvertedClearedFilter extends TransactionFilterType {

	InvertedClearedFilter(String label) {
		super(label);
	}
	
	@Override
	public boolean accepts(TransferEntry credit) {
		return !credit.isCleared();
	}
	
}
