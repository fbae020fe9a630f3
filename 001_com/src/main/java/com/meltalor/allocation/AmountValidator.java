/*
 * Errors with the first non-blank amount text found in the values map when
 * AccountLookups.isParseable rejects it. If that text parses, or every entry is blank, there is no
 * result.
 */
package com.meltalor.allocation;

import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

import java.util.Iterator;
import java.util.Map.Entry;

class AmountValidator implements Validator
{
	final AllocationModel owner;

	AmountValidator (AllocationModel model)
	{
		owner = model;
	}

	@Override
	public MessageResult validate ()
	{
		for (Iterator i = owner.values.entrySet ().iterator (); i.hasNext ();) {
			Entry entry = (Entry) i.next ();
			String value = (String) entry.getValue ();
			if (! value.equals ("")) {
				if (AccountLookups.isParseable (value)) {
					return null;
				}
				
				return new MessageResult ("Invalid Amount: '" + value + "'", ActionCombo.ERROR);
			}
		}
		
		return null;
	}
}
