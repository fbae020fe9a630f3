/*
 * Filter type that matches a transaction's reference exactly, using a new ReferenceMatcher for
 * each call.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction2;

final class ReferenceFilterType extends FilterType {

	ReferenceFilterType(String label) {
		super(label);
	}

	public boolean matches(Transaction2 tran, String value) {
		return new ReferenceMatcher(this, value).accepts(tran);
	}

	@Override
	public boolean matches(Transaction2 tran, Object value) {
		return matches(tran, (String) value);
	}

}
