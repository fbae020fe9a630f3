/*
 * Recomputes the owner panel's print settings each time the listened state changes, ignoring the
 * event argument and reading the contact list's current selection instead.
 */
package com.meltalor.h.home;

import com.meltalor.util.StateListener;

/**
 * Keeps the panel's print selection in step with the contacts selected: with two or more the
 * statements are offered as reports of all of them.
 */
class SelectionStateListener implements StateListener {
	final ContactListPanel owner;

	SelectionStateListener(ContactListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(Object args) {
		// One selected contact or none passes false.
		owner.applySettings(owner.createSelection(owner.contacts.getSelectedContacts().size() >= 2));
	}
}
