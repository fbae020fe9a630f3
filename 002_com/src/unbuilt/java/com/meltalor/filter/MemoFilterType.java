/*
 * Filter type that matches when the transaction memo contains the value, comparing both in lower
 * case; an empty value matches every memo.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction2;

final class MemoFilterType extends FilterType {

	MemoFilterType(String label) {
		super(label);
	}

	public boolean matches(Transaction2 tran, String value) {
		return tran.getMemo().toLowerCase().contains(value.toLowerCase());
	}
	
	@Override
	public boolean matches(Transaction2 tran, Object value) {
		return matches(tran, (String) value);
	}

}
