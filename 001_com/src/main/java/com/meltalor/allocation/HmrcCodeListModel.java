/*
 * Selector for the HMRC code menu: null separators render as "---" and other entries by label.
 * Each selection change lets the owning model clear its fields for an out-of-scope choice.
 */
package com.meltalor.allocation;

class HmrcCodeListModel extends TypeSelector
{
	final IncomeTaxDetailsModel owner;

	HmrcCodeListModel (IncomeTaxDetailsModel parent)
	{
		owner = parent;
	}

	protected String labelFor (HmrcCodeOption option)
	{
		return (option == null) ? "---" : option.getLabel ();
	}

	@Override
	protected void onSelectionChanged ()
	{
		owner.resetIfOutOfScope ();
	}

	@Override
	protected String formatItem (Object item)
	{
		return labelFor ((HmrcCodeOption) item);
	}
}
