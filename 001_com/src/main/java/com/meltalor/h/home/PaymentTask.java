/*
 * Edit task for one contact; its openEditor calls back NewPaymentAction.recordPayment, so the
 * editor setup stays in the action.
 */
package com.meltalor.h.home;

import com.meltalor.business.Contact2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractEditAction;
import com.meltalor.ui.ScreenContext;

class PaymentTask extends AbstractEditAction {

	final Contact2 contact;
	final NewPaymentAction owner;

	PaymentTask(NewPaymentAction owner, Workspace session, ScreenContext host,
						Contact2 contact) {
		super(session, host);
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	protected void openEditor() {
		owner.recordPayment(contact);
	}

}
