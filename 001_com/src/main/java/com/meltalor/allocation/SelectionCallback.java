package com.meltalor.allocation;

import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.ui.ResultHandler;

/**
 * Publishes each chosen document on the editor's viewChangeEvents as an InvoiceTransaction.
 */
class SelectionCallback extends ResultHandler<Invoice2> {

	final DocumentEditor owner;
	
	SelectionCallback(DocumentEditor editor) {
		owner = editor;
	}
	
	public void handleResult(Invoice2 document) {
		owner.viewChangeEvents.notifyStateChanged(asBill(document));
	}

	/**
	 * Documents that are not InvoiceTransactions are published as null rather than causing a cast
	 * failure.
	 */
	private InvoiceTransaction asBill(Invoice2 document) {
		if(document instanceof InvoiceTransaction) return (InvoiceTransaction) document;
		return null;
	}

}
