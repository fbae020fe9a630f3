/*
 * Action that starts a new invoice for the selected contact. performOn wraps the contact in a
 * NewInvoiceTask and submits it to the host's refresh throttle instead of opening the editor
 * itself. Labels and icons switch between sales and purchase wording according to the owner's list
 * type.
 */
package com.meltalor.h.home;

import com.meltalor.business.Contact2;
import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.ui.IconFile;
import com.meltalor.util.ChangeSource;

class NewInvoiceAction extends SingleSelectionAction {
	
	final ContactListPanel owner;

	NewInvoiceAction(ContactListPanel owner, String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
		this.owner = owner;
	}

	@Override
	public void performOn(Object item) {
		createInvoice((Contact2) item);
	}

	public void createInvoice(Contact2 customerSelected) {
		NewInvoiceTask createInvoice = new NewInvoiceTask(this, owner.contacts.getSession(), owner.host, customerSelected);
		// The task is submitted, not run here; the task is what opens the editor.
		owner.host.refreshThrottle.submit(createInvoice);
	}

	@Override
	protected Contact2 getSelectedItem() {
		return owner.contacts.getSelectedContact();
	}

	@Override
	public String getDisplayName() {
		return owner.isCustomerList() ? "New Invoice..." : "New Purchase Invoice...";
	}

	@Override
	public String getDescription() {
		return owner.isCustomerList() ? "New invoice for selected customer" : "New invoice from selected supplier";
	}

	@Override
	public IconFile getIconKey() {
		return IconFile.MAC_NEW_INVOICE;
	}

	@Override
	public IconFile getSmallIconKey() {
		return owner.isCustomerList() ? IconFile.INVOICE : IconFile.PURCHASE_INVOICE;
	}

	@Override
	public IconFile getLargeIconKey() {
		return IconFile.INVOICE_DISABLED;
	}

	@Override
	public boolean isAlwaysEnabled() {
		// Enabled regardless of the selection state the base class tracks.
		return true;
	}

}
