/*
 * Session task that opens the party dialog for one PartyEntry. canRun returns
 * DeletionChecker.check for the session and entry. run builds a PartyDialogModel from the owner's
 * context and fires it on the owner's events.
 */
package com.meltalor.ui;

import com.meltalor.business.PartyEntry;
import com.meltalor.business.model.AccountSettings;
import com.meltalor.ui.dialog.PartyDialogModel;

class OpenEntryTask extends SessionTask
{
	private final PartyLookupDialog owner;
	final AccountSettings session;
	final PartyEntry entry;

	OpenEntryTask(PartyLookupDialog owner, AccountSettings schedule, ServiceContext context, AccountSettings session, PartyEntry entry)
	{
		super(schedule, context);
		this.owner = owner;
		this.session = session;
		this.entry = entry;
	}

	protected boolean canRun()
	{
		return DeletionChecker.check(this.session, this.entry);
	}

	protected void run()
	{
		PartyDialogModel dialog = PartyDialogModel.forEntry(owner.lookup(PartyDialogModel.class), this.entry);
		this.owner.events.fire(dialog);
	}
}
