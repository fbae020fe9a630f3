package com.meltalor.filter;

import com.meltalor.business.JournalTransaction;

/**
 * Every Transaction passes.
 */
final class AcceptAllAccountFilter extends TransactionFilterType {
	
	AcceptAllAccountFilter(String label) {
		super(label);
	}
	
	@Override
	protected boolean accepts(JournalTransaction tran) {
		return true;
	}

}
