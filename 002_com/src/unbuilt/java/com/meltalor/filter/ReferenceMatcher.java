/*
 * Matcher that accepts a Transaction whose reference equals the value exactly; a null reference
 * fails rather than throwing.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction;

class ReferenceMatcher extends TransactionMatcher {

	// passed to constructor
	final String reference;
	final ReferenceFilterType filter;

	ReferenceMatcher(ReferenceFilterType filter, String reference) {
		this.filter = filter;
		this.reference = reference;
	}
	
	@Override
	protected boolean accepts(Transaction tran) {
		return reference.equals(tran.getReference());
	}
	
}
