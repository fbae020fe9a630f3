/*
 * LookupDialog with only an owner set. The action label is empty, and validate, lookupDialog,
 * createDialog, getLabel and the formatting calls all throw UnsupportedOperationException.
 */
package com.meltalor.ui;

import com.meltalor.ui.dialog.DialogModel;

public class NullLookupDialog extends LookupDialog
{
	public NullLookupDialog(LookupBase owner)
	{
		// The cast selects the super constructor whose third parameter is Dialogs.
		super(owner, null, (Dialogs)null, null);
	}

	@Override
	protected boolean validate(String label, Dialogs base)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected DialogModel lookupDialog(String label)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected DialogModel createDialog(String label)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String getActionLabel()
	{
		return "";
	}

	public String getLabel()
	{
		throw new UnsupportedOperationException();
	}

	protected String formatText(String text)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	protected String formatEntry(Object value)
	{
		// Never returns: either the String cast fails or formatText throws.
		return formatText((String)value);
	}
}
