package com.meltalor.business.history;

import com.meltalor.business.TaxCodecRegistry;

/**
 * Captures the workspace, its tax code registry and its reference once, at construction.
 */
public class ReturnContext {

	private final TaxCodecRegistry	ledger;
	private final String reference;
	private final Workspace workspace;

	public ReturnContext(Workspace ledger)
	{
		this.workspace = ledger;
		this.ledger = ledger.getModel().taxCodes;
		this.reference = ledger.getReference();
	}
	
}
