/*
 * Turns the model's mismatch count into a warning: a non-zero count is formatted into the spec's
 * header message, and zero gives no result.
 */
package com.meltalor.allocation;

import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class WarningCountValidator implements Validator
{
	final AllocationModel owner;

	WarningCountValidator (AllocationModel model)
	{
		this.owner = model;
	}

	@Override
	public MessageResult validate ()
	{
		int mismatchedCount = owner.countMismatched ();
		if (mismatchedCount != 0) {
			return new MessageResult (owner.spec.getMessages ().headerFormat.format (new Integer [] {new Integer (mismatchedCount)}), ActionCombo.WARNING);
		}
		
		return null;
	}
}
