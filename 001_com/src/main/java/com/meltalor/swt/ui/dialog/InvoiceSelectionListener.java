/*
 * Writes each new rate-change state back into the transaction model as its advance payment,
 * reaching the model through the link listener's owner form.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.CashAllocation;
import com.meltalor.util.StateListener;

class InvoiceSelectionListener implements StateListener {
	
	final VatAdvanceLinkListener adapter;

	InvoiceSelectionListener(VatAdvanceLinkListener adapter) {
		this.adapter = adapter;
	}

	public void applySelection(CashAllocation selectedInvoice) {
		adapter.owner.model.setAdvancePayment(selectedInvoice);
	}

	@Override
	public void stateChanged(Object newState) {
		// The state must be a CashAllocation or null; any other type fails the cast.
		applySelection((CashAllocation) newState);
	}

}
