/*
 * Single-selection action whose item is the contact list's selected contact; performing it passes
 * that contact to the business layer's onContactChanged, with the other two arguments null.
 */
package com.meltalor.h.home;

import com.meltalor.business.Contact2;
import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.util.ChangeSource;

/**
 * Shows the transactions of the selected contact.
 */
class ShowRelatedAction extends SingleSelectionAction {

	final ContactListPanel owner;

	ShowRelatedAction(ContactListPanel owner, String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
		this.owner = owner;
	}

	@Override
	protected Contact2 getSelectedItem() {
		return owner.contacts.getSelectedContact();
	}

	@Override
	public void performOn(Object item) {
		// The item comes from getSelectedItem, hence the cast to Contact2.
		owner.host.business.onContactChanged((Contact2) item, null, null);
	}
}
