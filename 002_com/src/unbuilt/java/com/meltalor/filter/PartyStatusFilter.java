/*
 * Transaction filter that accepts invoices of one party type that are not held. Open means any
 * status other than PAID, and wantOpen picks either the open ones or the paid ones.
 */
package com.meltalor.filter;

import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceStatus;
import com.meltalor.business.PartyType;

final class PartyStatusFilter extends TransactionFilterType {

	// passed to constructor
	final PartyType partyType;
	final boolean wantOpen;

	PartyStatusFilter(String label, PartyType partyType, boolean wantOpen) {
		super(label);
		this.partyType = partyType;
		this.wantOpen = wantOpen;
	}
	
	@Override
	public boolean accepts(Invoice invoice) {
		if (invoice.getParty().getPartyType() != partyType) {
			return false;
		}
		boolean open = invoice.getStatus() != InvoiceStatus.PAID;
		return !invoice.isHeld() && open == wantOpen;
	}
	
}
