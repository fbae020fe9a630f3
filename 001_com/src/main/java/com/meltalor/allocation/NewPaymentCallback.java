package com.meltalor.allocation;

import com.meltalor.business.Invoice2;
import com.meltalor.ui.ResultHandler;

/**
 * Receives the document chosen by NewPaymentAction and passes it, with that action's editor, to
 * DocumentEditor.newPaymentFor.
 */
class NewPaymentCallback extends ResultHandler<Invoice2> {

	final NewPaymentAction action;
	
	NewPaymentCallback(NewPaymentAction action) {
		this.action = action;
	}
	
	public void handleResult(Invoice2 document) {
		DocumentEditor.newPaymentFor(action.owner, document);
	}

}
