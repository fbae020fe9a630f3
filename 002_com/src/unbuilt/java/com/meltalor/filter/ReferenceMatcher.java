package com.meltalor.filter;

import com.meltalor.business.JournalTransaction;

class ReferenceMatcher extends TransactionMatcher {

	// passed to constructor
	final String reference;
	final ReferenceFilterType filter;

	ReferenceMatcher(ReferenceFilterType filter, String reference) {
		this.filter = filter;
		this.reference = reference;
	}
	
	@Override
	protected boolean accepts(JournalTransaction tran) {
		return reference.equals(tran.getReference());
	}
	
}
