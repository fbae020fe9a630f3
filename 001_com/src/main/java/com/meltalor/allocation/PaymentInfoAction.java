package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;

/**
 * Action that shows the payments of the editor's document. It is disabled for quotes and purchase
 * orders. When the editor reports that it cannot delete, a notice is shown instead.
 */
class PaymentInfoAction extends BaseAction {

	final DocumentEditor owner;
	
	PaymentInfoAction(DocumentEditor editor, String name) {
		super(name);
		this.owner = editor;
	}

	@Override
	public boolean isEnabled() {
		return !owner.isQuoteOrPurchaseOrder();
	}

	@Override
	protected void execute() {
		// canDelete is used as the check that the document exists; false is passed to
		// showPayments.
		if(owner.canDelete()) DocumentEditor.showPayments(owner, false);
		else {
			String type = owner.getDocumentType().label.toLowerCase();
			owner.context.navigator.showNotice(
				"This " + type + " has not been saved.  To create a payment along with this " +
				type + " enter an amount in the 'Paid Today' field.",
				"No Associated Payments"
			);
		}
	}

}
