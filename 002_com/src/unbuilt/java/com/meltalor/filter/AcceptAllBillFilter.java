/*
 * Transaction filter whose Invoice hook accepts every invoice without checking any of its state.
 */
package com.meltalor.filter;

import com.meltalor.business.Invoice;

final class AcceptAllBillFilter extends TransactionFilterType {

	AcceptAllBillFilter(String label) {
		super(label);
	}
	
	@Override
	protected boolean accepts(Invoice invoice) {
		return true;
	}

}
