/*
 * Runs the wrapped validator only when the editor's spec doesn't use allocations, and returns null
 * otherwise; this is the reverse of AdvanceAwareCheck's condition.
 */
package com.meltalor.allocation;

import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class UnlessReadOnlyCheck implements Validator {

	final Validator validator;

	final PaymentEditor editor;

	UnlessReadOnlyCheck(PaymentEditor editor, Validator validator) {
		this.editor = editor;
		this.validator = validator;
	}

	@Override
	public MessageResult validate() {
		if (!editor.transaction.usesAllocations()) {
			return validator.validate();
		}
		return null;
	}
}
