/*
 * Listens to the income-tax details value and copies each new TaxTreatment into the editor's
 * cashDetails, reached through the owning ReloadInvoiceTask. A value of any other type throws
 * ClassCastException.
 */
package com.meltalor.allocation;

import com.meltalor.business.TaxTreatment;
import com.meltalor.util.StateListener;

class InvoiceChangeListener implements StateListener {

	InvoiceChangeListener(ReloadInvoiceTask task) {
		owner = task;
	}

	public void setInvoice(TaxTreatment treatment) {
		owner.outer.cashDetails = treatment;
	}

	@Override
	public void stateChanged(Object value) {
		setInvoice((TaxTreatment) value);
	}

	final ReloadInvoiceTask owner;

}
