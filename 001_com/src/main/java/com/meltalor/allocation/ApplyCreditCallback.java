/*
 * Receives the document chosen by ApplyCreditAction and passes it, with that action's editor, to
 * DocumentEditor.applyCreditTo.
 */
package com.meltalor.allocation;

import com.meltalor.business.Invoice2;
import com.meltalor.ui.ResultHandler;

class ApplyCreditCallback extends ResultHandler<Invoice2> {

	final ApplyCreditAction action;
	
	ApplyCreditCallback(ApplyCreditAction action) {
		this.action = action;
	}
	
	public void handleResult(Invoice2 document) {
		DocumentEditor.applyCreditTo(action.owner, document);
	}

}
