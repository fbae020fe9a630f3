/*
 * Contact model for the party fields. A name change makes the selected contact, or null, the
 * invoice posting's party and refreshes the table.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.TypedAccountList;

class CustomerSearchField extends TypedAccountList {

	final PartyFields owner;

	CustomerSearchField(PartyFields owner, Workspace session, String text, ContactType type) {
		super(session, text, type);
		this.owner = owner;
	}

	@Override
	protected void onNameChanged(String oldValue, String newValue) {
		if (owner.getSelectedItem() == null)
			return;
		Contact2 contact = this.getSelectedAccountOrNull();
		InvoicePostingStrategy strategy = owner.getSelectedItem().withParty(contact);
		// Invoice text is cleared on every party change, before the new strategy is stored.
		owner.getAccountSelector().setText("");
		owner.owner.currentGroup.setMatch(strategy);
		owner.owner.dataModel.refresh();
	}

}
