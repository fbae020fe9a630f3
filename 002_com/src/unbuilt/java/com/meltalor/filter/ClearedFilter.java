/*
 * Transaction filter that accepts an allocation credit only when it is cleared.
 */
package com.meltalor.filter;

import com.meltalor.business.AllocationCredit;

final class ClearedFilter extends TransactionFilterType {

	ClearedFilter(String label) {
		super(label);
	}
	
	@Override
	public boolean accepts(AllocationCredit credit) {
		return credit.isCleared();
	}

}
