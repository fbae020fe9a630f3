/*
 * When the callback fires, reloads the SearchLookupDialog's owner with an empty string and ignores
 * the result value.
 */
package com.meltalor.ui;

class ClearSearchCallback extends AsyncCallback
{
	private final SearchLookupDialog owner;

	ClearSearchCallback(SearchLookupDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResult(Object value)
	{
		this.owner.owner.reload("");
	}
}
