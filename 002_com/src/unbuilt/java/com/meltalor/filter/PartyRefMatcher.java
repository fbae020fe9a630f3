/*
 * Matcher for reference clauses that accepts a document whose party type is the filter's and whose
 * party reference equals the stored value, ignoring case.
 */
package com.meltalor.filter;

import com.meltalor.business.Document2;

class PartyRefMatcher extends AbstractRecordMatcher {

	// passed to constructor
	final String ref;
	final PartyRefFilterType filter;

	PartyRefMatcher(PartyRefFilterType filter, String lowerValue) {
		this.filter = filter;
		// Holds the already lower-cased value, so matchesRef lower-cases only the document side.
		this.ref = lowerValue;
	}

	@Override
	protected boolean accepts(Document2 doc) {
		return matchesPartyType(doc) && matchesRef(doc);
	}
	
	private boolean matchesPartyType(Document2 doc) {
		return doc.getParty().getPartyType() == filter.partyType;
	}
	
	private boolean matchesRef(Document2 doc) {
		final String lowerCaseRef = doc.getPartyRef().toLowerCase();
		return ref.equals(lowerCaseRef);
	}

}
