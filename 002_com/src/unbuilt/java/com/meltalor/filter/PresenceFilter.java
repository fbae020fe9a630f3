/*
 * Transaction filter that accepts adjustments and invoices whose getOwner is not null.
 */
package com.meltalor.filter;

import com.meltalor.business.Adjustment;
import com.meltalor.business.Invoice;

final class PresenceFilter extends TransactionFilterType {

	PresenceFilter(String label) {
		super(label);
	}
	
	@Override
	protected boolean accepts(Adjustment adjustment) {
		return adjustment.getOwner() != null;
	}
	
	@Override
	protected boolean accepts(Invoice invoice) {
		return invoice.getOwner() != null;
	}

}
