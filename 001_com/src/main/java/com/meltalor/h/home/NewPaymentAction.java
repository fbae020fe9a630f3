/*
 * Action that records a payment for the selected contact in two steps. performOn builds a
 * PaymentTask and submits it to the host's refresh throttle, and the task calls back
 * recordPayment, which opens the payment editor. The list type decides the direction, labels and
 * icons: money in for customer lists, money out for supplier lists.
 */
package com.meltalor.h.home;

import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.MoneyDirection;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.business.Contact2;
import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.ui.IconFile;
import com.meltalor.util.ChangeSource;

class NewPaymentAction extends SingleSelectionAction {
	
	final ContactListPanel owner;

	NewPaymentAction(ContactListPanel owner, String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
		this.owner = owner;
	}

	public void createPayment(Contact2 customerSelected) {
		PaymentTask createPayment = new PaymentTask(this, owner.contacts.getSession(), owner.host, customerSelected);
		owner.host.refreshThrottle.submit(createPayment);
	}

	void recordPayment(Contact2 contact) {
		// The direction follows the panel's list type, not the contact's own type.
		MoneyDirection direction = (owner.isCustomerList()) ? MoneyDirection.MONEY_IN : MoneyDirection.MONEY_OUT;
		PaymentEditor editorModel = AllocationFactory.createForMode(owner.createDialogContext(PaymentEditor.class), direction);
		// Only the contact's code is filled into the lookup.
		editorModel.getCustomerLookup().setValue(contact.getCode());
		owner.host.dispatcher.find(PaymentEditor.class).open(editorModel);
	}

	@Override
	public String getDisplayName() {
		return "New Payment...";
	}

	@Override
	public String getDescription() {
		return owner.isCustomerList() ? "New payment from selected customer" : "New payment to selected supplier";
	}

	@Override
	public IconFile getIconKey() {
		return IconFile.MAC_NEW_PAYMENT;
	}

	@Override
	protected Contact2 getSelectedItem() {
		return owner.contacts.getSelectedContact();
	}

	@Override
	public IconFile getSmallIconKey() {
		return owner.isCustomerList() ? IconFile.MONEY_IN : IconFile.MONEY_OUT;
	}

	@Override
	public IconFile getLargeIconKey() {
		return owner.isCustomerList() ? IconFile.MONEY_IN_DISABLED : IconFile.MONEY_OUT_DISABLED;
	}

	@Override
	public boolean isAlwaysEnabled() {
		// Enabled whatever the selection.
		return true;
	}

	@Override
	public void performOn(Object item) {
		createPayment( (Contact2) item);
	}

}
