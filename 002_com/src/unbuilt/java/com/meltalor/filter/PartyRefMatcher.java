package com.meltalor.filter;

import com.meltalor.business.Invoice2;

class PartyRefMatcher extends AbstractRecordMatcher {

	// passed to constructor
	final String ref;
	final PartyRefFilterType filter;

	/**
	 * lowerValue must already be in lower case.
	 */
	PartyRefMatcher(PartyRefFilterType filter, String lowerValue) {
		this.filter = filter;
		this.ref = lowerValue;
	}

	@Override
	protected boolean accepts(Invoice2 doc) {
		// The party type is checked first, so documents of the other party type never match. The
		// reference comparison ignores case.
		return matchesPartyType(doc) && matchesRef(doc);
	}
	
	private boolean matchesPartyType(Invoice2 doc) {
		return doc.getParty().getPartyType() == filter.partyType;
	}
	
	private boolean matchesRef(Invoice2 doc) {
		final String lowerCaseRef = doc.getPartyRef().toLowerCase();
		return ref.equals(lowerCaseRef);
	}

}
