package com.meltalor.allocation;

import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.ui.ResultHandler;

/**
 * Handles the result of a save: reports the document as a changed invoice, then disposes the
 * editor.
 */
class SaveCallback extends ResultHandler<Invoice2> {

	final DocumentEditor owner;
	
	SaveCallback(DocumentEditor editor) {
		owner = editor;
	}
	
	public void handleResult(Invoice2 document) {
		// Casts to InvoiceTransaction, and passes null for both remaining arguments.
		owner.context.business.onInvoiceChanged(
			(InvoiceTransaction) document, 
			null, 
			null
		);
		owner.dispose();
	}

}
