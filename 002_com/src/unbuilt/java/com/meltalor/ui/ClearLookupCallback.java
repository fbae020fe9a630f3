/*
 * When the party delete finishes, reloads the dialog's owner with an empty string and ignores the
 * result value.
 */
package com.meltalor.ui;

class ClearLookupCallback extends AsyncCallback
{
	private final PartyLookupDialog owner;

	ClearLookupCallback(PartyLookupDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResult(Object value)
	{
		this.owner.owner.reload("");
	}
}
