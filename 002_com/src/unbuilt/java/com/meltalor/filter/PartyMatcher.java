package com.meltalor.filter;

import com.meltalor.business.Transaction;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Contact2;
import com.meltalor.business.Invoice;
import com.meltalor.business.CreditNote;

/**
 * Matches when the transaction's party has the filter's party type and is the same PartyEntry
 * instance. A null party value matches nothing that has a party.
 */
class PartyMatcher extends TransactionMatcher {

	// passed to constructor
	final Contact2 party;
	final PartyFilterType filter;

	PartyMatcher(PartyFilterType filter, Contact2 party) {
		this.filter = filter;
		this.party = party;
	}
	
	@Override
	protected boolean accepts(TransferEntry credit) {
		return matchesDocument((Invoice2) credit);
	}

	@Override
	protected boolean accepts(InvoiceTransaction invoice) {
		return matchesDocument((Invoice2) invoice);
	}
	
	private boolean matchesDocument(Invoice2 d) {
		if (d.getParty().getPartyType() != filter.partyType) {
			return false;
		}
		return d.getParty() == party;
	}

	@Override
	protected boolean accepts(Invoice payment) {
		if (payment.getParty().getPartyType() != filter.partyType) {
			return false;
		}
		return payment.getParty() == party;
	}

	@Override
	protected boolean accepts(CreditNote transfer) {
		if (transfer.getParty().getPartyType() != filter.partyType) {
			return false;
		}
		return transfer.getParty() == party;
	}

	@Override
	protected boolean accepts(Transaction adjustment) {
		if (adjustment.getParty() == null || adjustment.getParty().getPartyType() != filter.partyType) {
			return false;
		}
		return adjustment.getParty() == party;
	}

}
