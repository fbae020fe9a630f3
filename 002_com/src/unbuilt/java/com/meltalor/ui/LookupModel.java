package com.meltalor.ui;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;

abstract public class LookupModel extends LookupBase
{
	public LookupModel(Workspace schedule, String partyField)
	{
		super(schedule, partyField);
	}

	/**
	 * Null means no single party type, and PartyLookupDialog then refuses New.
	 */
	abstract protected ContactType getPartyType();
}
