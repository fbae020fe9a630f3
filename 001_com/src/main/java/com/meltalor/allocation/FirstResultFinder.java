/*
 * Validates the editor entries of an AllocationSession in list order and returns the first
 * non-null MessageResult, or null when every checked entry passes.
 */
package com.meltalor.allocation;

import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class FirstResultFinder implements Validator {
	final AllocationSession owner;

	FirstResultFinder(AllocationSession allocationSession) {
        this.owner = allocationSession;
    }

    @Override
	public MessageResult validate() {
		// The loop stops one short of the end, so the last entry is never checked; entries that
		// report isEmpty are skipped entirely.
		for (int i = 0; i < owner.entries.size() - 1; i++) {
			LineItemEditor entry = (LineItemEditor) owner.entries.get(i);
			if (!entry.isEmpty()) {
				MessageResult result = entry.getAmountField().validate();
				if (result != null) {
					return result;
				}
				result = entry.getAccountValidator().validate();
				if (result != null) {
					return result;
				}
				// Per entry the order is amount, then account, then the line description, and the
				// description is checked only when the session's useSetup flag is on.
				if (owner.useSetup) {
					result = entry.getLineDescriptionField().validate();
					if (result != null) {
						return result;
					}
				}
			}
		}
		return null;
	}
	
}
