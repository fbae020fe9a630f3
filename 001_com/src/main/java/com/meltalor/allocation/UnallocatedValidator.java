/*
 * Errors with the spec's body message, naming the contact, when a contact is selected, no rows are
 * listed, and the contact has no TYPE2_AND_3 charges at all. It and NoItemsValidator can both fire
 * for the same empty list.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class UnallocatedValidator implements Validator
{
	final AllocationModel owner;

	UnallocatedValidator (AllocationModel model)
	{
		owner = model;
	}

	@Override
	public MessageResult validate ()
	{
		Contact2 contact = owner.source.getSelected ();
		if (contact == null || owner.getRows ().size () != 0) {
			return null;
		}
		
		if (owner.hasNoOpenItems (contact)) {
			String message = owner.spec.getMessages ().bodyFormat.format (new String [] {contact.getName ()});
			return new MessageResult (message, ActionCombo.ERROR);
		}
		
		return null;
	}
}
