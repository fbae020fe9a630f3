/*
 * Defers opening the refund editor. The job holds one invoice and, when openEditor runs, calls
 * back the RefundAction that submitted it.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractEditAction;
import com.meltalor.ui.ScreenContext;

class RefundJob extends AbstractEditAction {
	final InvoiceTransaction invoice;
	final RefundAction owner;

	RefundJob(RefundAction owner, Workspace workspace, ScreenContext host, InvoiceTransaction invoice) {
		super(workspace, host);
		this.owner = owner;
		this.invoice = invoice;
	}

	@Override
	protected void openEditor() {
		owner.payRefund(invoice);
	}

}
