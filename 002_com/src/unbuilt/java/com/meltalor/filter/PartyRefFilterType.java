package com.meltalor.filter;

import com.meltalor.business.ContactType;
import com.meltalor.business.Document;

final class PartyRefFilterType extends FilterType {

	// passed to constructor
	final ContactType partyType;

	PartyRefFilterType(String label, ContactType partyType) {
		super(label);
		this.partyType = partyType;
	}
	
	public boolean matches(Document tran, String value) {
		// The value is lowered here because PartyRefMatcher lowers only the document side.
		String lowerValue = value.toLowerCase();
		PartyRefMatcher matcher = new PartyRefMatcher(this, lowerValue);
		return matcher.accepts(tran);
	}
	
	@Override
	public boolean matches(Document tran, Object value) {
		return matches(tran, (String) value);
	}

}
