/*
 * Errors when the source amount goes beyond the spec's total, quoting that total in the message. A
 * spec without a total sets no limit.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.Formats;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class OverAllocationValidator implements Validator
{
	final AllocationModel owner;

	OverAllocationValidator (AllocationModel model)
	{
		owner = model;
	}

	@Override
	public MessageResult validate ()
	{
		if (isOverAllocated ()) {
			return new MessageResult ("Cannot allocate more than the credit note amount of " +
				Formats.formatAmount (owner.spec.getTotal (), owner.spec.getFormConfig ().creditSide), ActionCombo.ERROR);
		}
		
		return null;
	}

	private boolean isOverAllocated ()
	{
		Amount max = owner.spec.getTotal ();
		if (max == null) {
			return false;
		}
		
		int result = max.compareTo (owner.getSourceAmount ());
		// On a credit form it fails when the total compares below the source amount, and on a
		// debit form when it compares above; equal amounts pass.
		return owner.spec.getFormConfig ().creditSide ? result < 0 : result > 0;
	}
}
