/*
 * Action that flips the inactive flag of all selected contacts in one save. Both its name and its
 * effect are decided by hasActiveContacts, so the label matches what execute does for the same
 * selection.
 */
package com.meltalor.h.home;

import com.meltalor.business.Contact2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.util.ChangeSource;

import java.util.List;

class ToggleInactiveAction extends SingleSelectionAction {
	
	final ContactListPanel owner;

	ToggleInactiveAction(ContactListPanel owner, String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
		this.owner = owner;
	}

	@Override
	public String getName() {
		return "Mark as " + (hasActiveContacts() ? "Inactive" : "Active");
	}

	/**
	 * True when nothing is selected or at least one selected contact is active; false only if
	 * every selected contact is inactive. For example, [inactive, active] gives true, so both
	 * become inactive.
	 */
	private boolean hasActiveContacts() {
		List selectedContacts = owner.contacts.getSelectedContacts();
		if (selectedContacts.isEmpty()) {
			return true;
		}
		for (Contact2 c : (List<Contact2>) selectedContacts) {
			if (!c.isInactive()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void execute() {
		List theSelectedContacts = owner.contacts.getSelectedContacts();
		boolean makeInactive = hasActiveContacts();
		Workspace session = owner.contacts.getSession();
		ToggleInactiveTask task = new ToggleInactiveTask(this, owner.host, session, false, theSelectedContacts, makeInactive);
		task.save();
	}

	@Override
	public boolean isEnabled() {
		// Uses getSelectedItems, so any non-empty selection, including several rows, enables it.
		return !owner.contacts.getSelectedItems().isEmpty();
	}

	@Override
	protected Contact2 getSelectedItem() {
		return owner.contacts.getSelectedContact();
	}

}
