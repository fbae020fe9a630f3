package com.meltalor.filter;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;

final class PartyFilterType extends FilterType {

	// passed to constructor
	final ContactType partyType;
	
	PartyFilterType(String label, ContactType partyType) {
		super(label);
		this.partyType = partyType;
	}
	
	/**
	 * The party is compared by identity, not equals, within this filter's party type.
	 */
	public boolean matches(Document tran, Contact2 party) {
		PartyMatcher matcher = new PartyMatcher(this, party);
		return matcher.accepts(tran);
	}
	
	@Override
	public boolean matches(Document tran, Object value) {
		// The value must be a PartyEntry or null. Any other type throws ClassCastException.
		return matches(tran, (Contact2) value);
	}

}
