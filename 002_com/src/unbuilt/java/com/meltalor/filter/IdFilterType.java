/*
 * Filter type that matches a document number exactly; quoteLike decides whether quote-like or
 * other documents qualify, and each call makes a fresh IdMatcher.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction2;

final class IdFilterType extends FilterType {

	// passed to constructor
	final boolean quoteLike;
	
	IdFilterType(String label, boolean quote) {
		super(label);
		this.quoteLike = quote;
	}
	
	public boolean matches(Transaction2 tran, String id) {
		IdMatcher matcher = new IdMatcher(this, id);
		return matcher.accepts(tran);
	}
	
	@Override
	public boolean matches(Transaction2 tran, Object value) {
		return matches(tran, (String) value);
	}

}
