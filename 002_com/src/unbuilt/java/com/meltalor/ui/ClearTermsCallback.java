package com.meltalor.ui;

class ClearTermsCallback extends ResultHandler
{
	private final CreditTermsLookupDialog owner;

	ClearTermsCallback(CreditTermsLookupDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleResult(Object value)
	{
		this.owner.owner.reload("");
	}
}
