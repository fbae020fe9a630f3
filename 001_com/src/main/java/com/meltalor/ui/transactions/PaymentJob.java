/*
 * Carries one invoice through the edit-action machinery. When openEditor runs, it hands the
 * invoice back to the PaymentAction that created it, which opens the payment editor.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractEditAction;
import com.meltalor.ui.ScreenContext;

class PaymentJob
	extends AbstractEditAction {
	final InvoiceTransaction invoice;
	final PaymentAction owner;

	PaymentJob(PaymentAction owner, Workspace workspace, ScreenContext context, InvoiceTransaction invoice) {
		super(workspace, context);
		this.owner = owner;
		this.invoice = invoice;
	}

	@Override
	protected void openEditor() {
		owner.receivePayment(invoice);
	}

}
