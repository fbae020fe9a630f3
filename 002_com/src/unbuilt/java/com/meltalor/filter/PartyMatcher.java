/*
 * Matcher that accepts documents, payments, transfers and adjustments whose party is the chosen
 * entry by identity and whose party type is the filter's. The type test runs first, so an entry of
 * the other party type is rejected before the identity check.
 */
package com.meltalor.filter;

import com.meltalor.business.Adjustment;
import com.meltalor.business.AllocationCredit;
import com.meltalor.business.Document2;
import com.meltalor.business.Invoice;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.Payment;
import com.meltalor.business.Transfer2;

class PartyMatcher extends TransactionMatcher {

	// passed to constructor
	final PartyEntry party;
	final PartyFilterType filter;

	PartyMatcher(PartyFilterType filter, PartyEntry party) {
		this.filter = filter;
		this.party = party;
	}
	
	@Override
	protected boolean accepts(AllocationCredit credit) {
		// Allocation credits and invoices are both checked as Document2 through matchesDocument.
		return matchesDocument((Document2) credit);
	}

	@Override
	protected boolean accepts(Invoice invoice) {
		return matchesDocument((Document2) invoice);
	}
	
	private boolean matchesDocument(Document2 d) {
		if (d.getParty().getPartyType() != filter.partyType) {
			return false;
		}
		return d.getParty() == party;
	}

	@Override
	protected boolean accepts(Payment payment) {
		if (payment.getParty().getPartyType() != filter.partyType) {
			return false;
		}
		return payment.getParty() == party;
	}

	@Override
	protected boolean accepts(Transfer2 transfer) {
		if (transfer.getParty().getPartyType() != filter.partyType) {
			return false;
		}
		return transfer.getParty() == party;
	}

	@Override
	protected boolean accepts(Adjustment adjustment) {
		// Adjustments may have no party; a null party is rejected rather than dereferenced.
		if (adjustment.getParty() == null || adjustment.getParty().getPartyType() != filter.partyType) {
			return false;
		}
		return adjustment.getParty() == party;
	}

}
