/*
 * Errors with the spec's footer message, filled with the contact's name, when a contact is
 * selected but its allocation list is empty. If no contact is selected or any row exists, it
 * passes.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class NoItemsValidator implements Validator
{
	final AllocationModel owner;

	NoItemsValidator (AllocationModel model)
	{
		owner = model;
	}

	@Override
	public MessageResult validate ()
	{
		Contact2 contact = owner.source.getSelected ();
		if (contact == null || ! owner.getRows ().isEmpty ()) {
			return null;
		}
		
		String message = owner.spec.getMessages ().footerFormat.format (new String [] {contact.getName ()});
		return new MessageResult (message, ActionCombo.ERROR);
	}
}
