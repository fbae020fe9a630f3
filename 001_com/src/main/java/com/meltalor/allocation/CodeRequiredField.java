/*
 * Input field whose format counts as valid only while the owner's editor has a rate selected in
 * its account field, whatever text the field holds.
 */
package com.meltalor.allocation;

import com.meltalor.ui.InputValidator;

class CodeRequiredField extends InputValidator
{
	final VatLineCheck owner;
	
	CodeRequiredField (VatLineCheck parent, String label, String text)
	{
		super (label, text);
		owner = parent;
	}

	@Override
	protected boolean isValidFormat ()
	{
		return owner.editor.getAccountField ().getSelectedRate () != null;
	}	
}
