/*
 * Save operation that sets or clears the inactive flag on a list of contacts. canSave refuses if
 * any contact has gone stale in the session, and performSave collects one ContactDetailsChange per
 * contact into a single ImportBatch that the session executes.
 */
package com.meltalor.h.home;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.transactions.BatchBuilder;
import com.meltalor.business.transactions.ContactDetailsChange;
import com.meltalor.business.transactions.ImportActionSerializer;
import com.meltalor.business.transactions.ImportBatch;
import com.meltalor.business.transactions.ImportSource;
import com.meltalor.h.actions.SaveOperation;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ScreenContext;

import java.util.Date;
import java.util.List;

class ToggleInactiveTask extends SaveOperation {

	final List contacts;
	final boolean setInactive;
	final ToggleInactiveAction action;

	ToggleInactiveTask(ToggleInactiveAction action, ScreenContext host, Workspace session, boolean saveToFile, List contacts, boolean setInactive) {
		super(host, session, saveToFile);
		this.action = action;
		this.contacts = contacts;
		this.setInactive = setInactive;
	}

	@Override
	protected boolean canSave() {
		// Returns false at the first stale contact, after showing a single error dialog.
		for (Contact2 c : (List<Contact2>) contacts) {
			if (AccountLookups.isStaleContact(session, c)) {
				String message =
								"Cannot change inactive status because one more " +
												action.owner.getContactTypeName().toLowerCase() + "s has been deleted";
				host.navigator.showError(message, "Cannot Save");
				return false;
			}
		}
		return true;
	}

	@Override
	protected Object performSave() {
		BatchBuilder batchBuilder = new BatchBuilder(session.getBusiness());
		String user = session.getUserName();
		// One user name and one timestamp are shared by every change and by the batch itself.
		Date now = new Date();
		for (Contact2 given : (List<Contact2>) contacts) {
			ContactDetails copy = given.getDetails();
			// Every contact receives the same value, the one chosen when the action ran, not a
			// flip of its own current flag.
			copy.inactive = setInactive;
			batchBuilder.add(new ContactDetailsChange(given, copy, user, now));
		}
		ImportBatch batch = batchBuilder.build(ImportSource.SET_CONTACT_INACTIVE_STATUS, user, now);
		session.execute(batch, new ImportActionSerializer());
		return null;
	}

}
