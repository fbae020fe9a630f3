/*
 * Filter type that matches the exact payee name through a PayeeMatcher built for each call.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction2;

final class PayeeFilterType extends FilterType {

	PayeeFilterType(String label) {
		super(label);
	}
	
	public boolean matches(Transaction2 tran, String payee) {
		PayeeMatcher matcher = new PayeeMatcher(this, payee);
		return matcher.accepts(tran);
	}
	
	@Override
	public boolean matches(Transaction2 tran, Object value) {
		return matches(tran, (String) value);
	}

}
