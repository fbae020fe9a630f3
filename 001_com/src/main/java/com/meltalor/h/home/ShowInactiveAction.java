/*
 * Toggle action over the contact list's archived flag: execute flips the flag and then calls
 * clearListeners, as every change of the list's selection also does.
 */
package com.meltalor.h.home;

import com.meltalor.h.actions.BaseAction;

/**
 * Check box that shows or hides the inactive contacts of the list. It is checked while they are
 * shown.
 */
class ShowInactiveAction extends BaseAction {

	final ContactListPanel owner;

	ShowInactiveAction(ContactListPanel owner, String name, boolean checkBox) {
		super(name, checkBox);
		this.owner = owner;
		// Every rebuild of the list may change whether there are inactive contacts.
		owner.contacts.getSelection().addListener(e -> clearListeners());
	}

	@Override
	public boolean isCheckable() {
		return owner.contacts.isShowArchived();
	}

	@Override
	public boolean isEnabled() {
		// Stays enabled while archived contacts are shown even if hasArchived reports none, so
		// showing them can still be switched off.
		return owner.contacts.hasArchived() || owner.contacts.isShowArchived();
	}

	@Override
	protected void execute() {
		owner.contacts.setShowArchived(!owner.contacts.isShowArchived());
		clearListeners();
	}
}
