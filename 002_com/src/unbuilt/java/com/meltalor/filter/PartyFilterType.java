/*
 * Filter type for customer or supplier clauses: it keeps the PartyType it was built for, and each
 * match creates a PartyMatcher that checks the transaction's party against the chosen entry.
 */
package com.meltalor.filter;

import com.meltalor.business.PartyEntry;
import com.meltalor.business.PartyType;
import com.meltalor.business.Transaction2;

final class PartyFilterType extends FilterType {

	// passed to constructor
	final PartyType partyType;
	
	PartyFilterType(String label, PartyType partyType) {
		super(label);
		this.partyType = partyType;
	}
	
	public boolean matches(Transaction2 tran, PartyEntry party) {
		PartyMatcher matcher = new PartyMatcher(this, party);
		return matcher.accepts(tran);
	}
	
	@Override
	public boolean matches(Transaction2 tran, Object value) {
		return matches(tran, (PartyEntry) value);
	}

}
