/*
 * Transaction filter whose Transaction hook returns true, so every plain transaction is accepted.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction;

final class AcceptAllAccountFilter extends TransactionFilterType {
	
	AcceptAllAccountFilter(String label) {
		super(label);
	}
	
	@Override
	protected boolean accepts(Transaction tran) {
		return true;
	}

}
