/*
 * Reacts to every state change by calling the dialog's populateFields, ignoring the reported
 * state, so any change refills all fields.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

/**
 * Refills the contact dialog from its editor whenever the editor's status changes.
 */
class ContactStatusListener implements StateListener {

	final ContactDialog dialog;

	ContactStatusListener(ContactDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(Object state) {
		dialog.populateFields();
	}
}
