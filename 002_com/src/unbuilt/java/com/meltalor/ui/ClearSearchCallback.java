package com.meltalor.ui;

/**
 * Reloads the search dialog's owner with an empty string on any result.
 */
class ClearSearchCallback extends ResultHandler
{
	private final SearchLookupDialog owner;

	ClearSearchCallback(SearchLookupDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleResult(Object value)
	{
		this.owner.owner.reload("");
	}
}
