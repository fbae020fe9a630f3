package com.meltalor.ui;

import com.meltalor.business.Contact2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.dialog.PartyDialogModel;

/**
 * Opens a party dialog for one entry. It is queued on the context's task list, not opened
 * directly.
 */
class OpenEntryTask extends SessionTask
{
	private final PartyLookupDialog owner;
	final Workspace session;
	final Contact2 entry;

	OpenEntryTask(PartyLookupDialog owner, Workspace schedule, ServiceContext context, Workspace session, Contact2 entry)
	{
		super(schedule, context);
		this.owner = owner;
		this.session = session;
		this.entry = entry;
	}

	/**
	 * The dialog opens only when DeletionChecker passes for this entry in the session.
	 */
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
