package com.meltalor.allocation;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.TypedAccountList;

/**
 * Contact list field for the editor whose name changes are applied back to the document.
 */
class ReferenceAction extends TypedAccountList {

	final DocumentEditor owner;
	
	ReferenceAction(DocumentEditor editor, Workspace ledger, String title, ContactType type) {
		super(ledger, title, type);
		this.owner = editor;
	}

	@Override
	protected void onNameChanged(String oldValue, String newValue) {
		// The new contact is applied before refreshState, so the refreshed view already shows that
		// contact.
		owner.applyContact(newValue);
		owner.refreshState();
	}

}
