package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;

/**
 * Action enabled only for quotes and purchase orders that asks the editor to choose a document,
 * then hands it to DocumentEditor.newPaymentFor through NewPaymentCallback.
 */
class NewPaymentAction extends BaseAction {

	final DocumentEditor owner;
	
	NewPaymentAction(DocumentEditor editor, String name) {
		super(name);
		this.owner = editor;
	}

	@Override
	public boolean isEnabled() {
		return owner.isQuoteOrPurchaseOrder();
	}

	@Override
	protected void execute() {
		DocumentEditor.chooseDocument(owner, new NewPaymentCallback(this));
	}
	
}
