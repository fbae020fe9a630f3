package com.meltalor.ui;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.action.DeletePartyAction;
import com.meltalor.ui.dialog.DialogModel;
import com.meltalor.ui.dialog.PartyDialogModel;
import com.meltalor.util.ChangeSource;

/**
 * Lookup over parties. The owner's party type, when set, fixes the label and the type of any new
 * party.
 */
public class PartyLookupDialog extends LookupDialog
{
	public PartyLookupDialog(LookupModel owner, ChangeSource changeSource, ServiceContext context)
	{
		super(owner, changeSource, context, PartyDialogModel.class);
	}

	@Override
	protected void deleteEntry(String code)
	{
		// A missing code is not checked here. The result of findParty goes straight to the action.
		Workspace settings = this.owner.getSettings();
		Contact2 party = settings.getParties().findParty(code);

		DeletePartyAction action = new DeletePartyAction(this.context, settings, party);
		// Once the action reports a result, the callback reloads the owner with an empty string.
		action.setCallback(new ClearLookupCallback(this));
		action.execute();
	}

	private LookupModel getLookupModel()
	{
		return (LookupModel)this.owner;
	}

	private ContactType getPartyType()
	{
		return getLookupModel().getPartyType();
	}

	/**
	 * New needs a concrete party type. A lookup without one, labelled "Customer or Supplier",
	 * always throws here.
	 */
	@Override
	protected DialogModel createDialog(String value)
	{
		ContactType partyType = getPartyType();
		if(partyType == null)
			throw new IllegalStateException("New Dialog not supported for this lookup model");
		
		DialogContext lookup = this.lookup(PartyDialogModel.class);
		return PartyDialogModel.forNew(lookup, partyType, value);
	}

	@Override
	public void openEntry(String code)
	{
		Workspace settings = this.owner.getSettings();
		Contact2 party = settings.getParties().findParty(code);
		
		// The same settings object is passed twice, first as the task's schedule and then as its
		// session.
		OpenEntryTask task = new OpenEntryTask(this, settings, this.context, settings, party);
		this.context.tasks.addTask(task);
	}

	/**
	 * Entries open through openEntry instead. This path always throws.
	 */
	@Override
	protected DialogModel lookupDialog(String code)
	{
		throw new UnsupportedOperationException();
	}

	protected String formatEntry(Contact2 party)
	{
		return party.getCode();
	}

	public String getLabel()
	{
		ContactType partyType = getPartyType();
		return (partyType == null) ? "Customer or Supplier" : partyType.label;
	}

	/**
	 * Values must be PartyEntry. Any other type throws ClassCastException.
	 */
	@Override
	protected String formatEntry(Object value)
	{
		return formatEntry((Contact2)value);
	}
}
