/*
 * Filter type for customer or supplier reference clauses; the value is lower-cased once here and
 * handed to a PartyRefMatcher, which compares it with the document's lower-cased party reference.
 */
package com.meltalor.filter;

import com.meltalor.business.PartyType;
import com.meltalor.business.Transaction2;

final class PartyRefFilterType extends FilterType {

	// passed to constructor
	final PartyType partyType;

	PartyRefFilterType(String label, PartyType partyType) {
		super(label);
		this.partyType = partyType;
	}
	
	public boolean matches(Transaction2 tran, String value) {
		String lowerValue = value.toLowerCase();
		PartyRefMatcher matcher = new PartyRefMatcher(this, lowerValue);
		return matcher.accepts(tran);
	}
	
	@Override
	public boolean matches(Transaction2 tran, Object value) {
		return matches(tran, (String) value);
	}

}
