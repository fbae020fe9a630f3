/*
 * Receives the document chosen by AddPaymentAction and passes it to that action's applyPayment.
 */
package com.meltalor.allocation;

import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.ui.ResultHandler;

class AddPaymentCallback extends ResultHandler<Invoice2> {

	final AddPaymentAction action;
	
	AddPaymentCallback(AddPaymentAction action) {
		this.action = action;
	}
	
	public void handleResult(Invoice2 document) {
		// Casts the chosen document to InvoiceTransaction, so any other Invoice2 type causes a
		// ClassCastException here.
		action.applyPayment((InvoiceTransaction)document);
	}

}
