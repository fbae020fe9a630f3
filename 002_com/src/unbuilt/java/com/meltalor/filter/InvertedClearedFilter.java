/*
 * Transaction filter that accepts only allocation credits that are not cleared, the inverse of
 * ClearedFilter.
 */
package com.meltalor.filter;

import com.meltalor.business.AllocationCredit;

final class InvertedClearedFilter extends TransactionFilterType {

	InvertedClearedFilter(String label) {
		super(label);
	}
	
	@Override
	public boolean accepts(AllocationCredit credit) {
		return !credit.isCleared();
	}
	
}
