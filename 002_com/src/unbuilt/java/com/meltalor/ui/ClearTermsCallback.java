/*
 * When the terms delete finishes, reloads the dialog's owner with an empty string and ignores the
 * result value.
 */
package com.meltalor.ui;

class ClearTermsCallback extends AsyncCallback
{
	private final CreditTermsLookupDialog owner;

	ClearTermsCallback(CreditTermsLookupDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResult(Object value)
	{
		this.owner.owner.reload("");
	}
}
