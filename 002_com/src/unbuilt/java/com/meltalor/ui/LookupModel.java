/*
 * Abstract LookupBase whose subclasses must name a PartyType; PartyLookupDialog reads it and
 * treats null as no single type.
 */
package com.meltalor.ui;

import com.meltalor.business.PartyType;
import com.meltalor.business.model.AccountSettings;

abstract public class LookupModel extends LookupBase
{
	public LookupModel(AccountSettings schedule, String partyField)
	{
		super(schedule, partyField);
	}

	abstract protected PartyType getPartyType();
}
