/*
 * Action that opens the contact editor for the contact selected in the owning panel, using the
 * panel's session and host.
 */
package com.meltalor.h.home;

import com.meltalor.allocation.ContactEditor;
import com.meltalor.business.Contact2;
import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.util.ChangeSource;

class EditContactAction extends SingleSelectionAction {

	final ContactListPanel owner;

	EditContactAction(ContactListPanel owner, String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
		this.owner = owner;
	}

	public void editContact(Contact2 selectedContact) {
		ContactEditor.openEditor(owner.contacts.getSession(), owner.host, selectedContact);
	}

	@Override
	protected Contact2 getSelectedItem() {
		return owner.contacts.getSelectedContact();
	}

	@Override
	public String getDisplayName() {
		// A shorter display name than the menu text given to the constructor.
		return "Edit...";
	}

	@Override
	public void performOn(Object item) {
		// The item must be a Contact2.
		editContact((Contact2) item);
	}

}
