/*
 * Lookup dialog over parties keyed by code, whose owner must be a LookupModel. Deleting runs
 * DeletePartyAction and then reloads the owner through ClearLookupCallback. Opening queues an
 * OpenEntryTask on the context's task queue. A new entry gets a PartyDialogModel for the owner's
 * PartyType, and lookupDialog throws.
 */
package com.meltalor.ui;

import com.meltalor.business.PartyEntry;
import com.meltalor.business.PartyType;
import com.meltalor.business.model.AccountSettings;
import com.meltalor.ui.action.DeletePartyAction;
import com.meltalor.ui.dialog.DialogModel;
import com.meltalor.ui.dialog.PartyDialogModel;
import com.meltalor.util.ChangeSource;

public class PartyLookupDialog extends LookupDialog
{
	public PartyLookupDialog(LookupModel owner, ChangeSource changeSource, ServiceContext context)
	{
		super(owner, changeSource, context, PartyDialogModel.class);
	}

	@Override
	protected void deleteEntry(String code)
	{
		AccountSettings settings = this.owner.getSettings();
		PartyEntry party = settings.getParties().findParty(code);

		DeletePartyAction action = new DeletePartyAction(this.context, settings, party);
		action.setCallback(new ClearLookupCallback(this));
		action.execute();
	}

	/**
	 * The constructor only accepts a LookupModel as owner, and this cast relies on that.
	 */
	private LookupModel getLookupModel()
	{
		return (LookupModel)this.owner;
	}

	private PartyType getPartyType()
	{
		return getLookupModel().getPartyType();
	}

	@Override
	protected DialogModel createDialog(String value)
	{
		PartyType partyType = getPartyType();
		// A null type is the case labelled 'Customer or Supplier', so there is no single type to
		// give a new party.
		if(partyType == null)
			throw new IllegalStateException("New Dialog not supported for this lookup model");
		
		DialogContext lookup = this.lookup(PartyDialogModel.class);
		return PartyDialogModel.forNew(lookup, partyType, value);
	}

	@Override
	public void openEntry(String code)
	{
		AccountSettings settings = this.owner.getSettings();
		PartyEntry party = settings.getParties().findParty(code);
		
		// settings is passed twice: once as the task's schedule and once as the session that
		// DeletionChecker checks.
		OpenEntryTask task = new OpenEntryTask(this, settings, this.context, settings, party);
		this.context.tasks.addTask(task);
	}

	@Override
	protected DialogModel lookupDialog(String code)
	{
		throw new UnsupportedOperationException();
	}

	protected String formatEntry(PartyEntry party)
	{
		return party.getCode();
	}

	public String getLabel()
	{
		PartyType partyType = getPartyType();
		// A null type gives 'Customer or Supplier'; otherwise the type's own label field is used.
		return (partyType == null) ? "Customer or Supplier" : partyType.label;
	}

	@Override
	protected String formatEntry(Object value)
	{
		return formatEntry((PartyEntry)value);
	}
}
