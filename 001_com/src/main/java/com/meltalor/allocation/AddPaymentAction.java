/*
 * Toolbar action that starts recording a payment against the editor's document. When the document
 * has not been saved yet it shows a message instead. Otherwise it asks the editor to choose a
 * document, and AddPaymentCallback hands the result back to applyPayment, which opens a
 * PaymentEditor screen for that transaction.
 */
package com.meltalor.allocation;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.PaymentStatus;
import com.meltalor.h.actions.BaseAction;

class AddPaymentAction extends BaseAction {

	final DocumentEditor owner;
	
	AddPaymentAction(DocumentEditor editor, String name) {
		super(name);
		this.owner = editor;
	}

	@Override
	public boolean isEnabled() {
		// Disabled for quotes and purchase orders, the reverse of NewPaymentAction.
		return !owner.isQuoteOrPurchaseOrder();
	}

	@Override
	protected void execute() {
		// A null document in the editor's sequence means nothing has been saved yet.
		if(owner.sequence.getDocument() == null)
			owner.context.navigator.showMessage(
					"This " + owner.getTypeNameLower() +
					" has not yet been saved.  To save a payment along with this " +
					owner.getTypeNameLower() +
					" enter an amount in the Paid Today field",
					"New Payment"
			);
		else
			DocumentEditor.chooseDocument(owner, new AddPaymentCallback(this));
	}

	void applyPayment(InvoiceTransaction transaction) {
		// When nothing is left due the user must confirm; declining returns before any payment
		// screen is created.
		if(transaction.getPaymentStatus() != PaymentStatus.UNPAID) {
			String message =			
				"This " + owner.getTypeNameLower() +
				" has already been paid.  If you create a new payment then " +
				"this " + owner.getTypeNameLower() +
				" will be marked as overpaid.";
			if(!owner.context.navigator.confirm(message, "Confirm New Payment"))
				return;
		}
		// The screen context is created first and filled from the transaction, then opened through
		// the dispatcher entry registered for PaymentEditor.
		PaymentEditor paymentEditor = AllocationFactory.fromBankEntry(
				owner.context.createScreen(
						owner.context.session, 
						PaymentEditor.class
				), 
				transaction
		);
		owner.context.dispatcher.screenFor(PaymentEditor.class).open(paymentEditor);
	}

}
