/*
 * Collects the ledger, period, party type and two flags in public fields, then hands them to the
 * protected LedgerSummarizer constructor in build. The with-methods return this for chaining. Any
 * value never set stays null or false.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.PartyType;

public class LedgerSummarizerBuilder
{
	public BusinessDocument ledger;
	public Period period;
	public PartyType partyType;
	public boolean openOnly;
	public boolean detailed;

	public LedgerSummarizerBuilder( BusinessDocument ledger )
	{
		this.ledger = ledger;
	}

	public LedgerSummarizerBuilder withPeriodAndParty( Period period, PartyType partyType )
	{
		this.period = period;
		this.partyType = partyType;
		return this;
	}

	public LedgerSummarizerBuilder withFlags( boolean openOnly, boolean detailed )
	{
		this.openOnly = openOnly;
		this.detailed = detailed;
		return this;
	}

	public LedgerSummarizer build()
	{
		return new LedgerSummarizer( ledger, period, partyType, openOnly, detailed );
	}
}
