/*
 * Wraps a validator: returns null for an advance payment when flag is false; otherwise it
 * delegates only when the editor's spec uses allocations, and returns null when it doesn't.
 */
package com.meltalor.allocation;

import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class AdvanceAwareCheck implements Validator {

	final boolean flag;

	final Validator validator;

	final PaymentEditor editor;

	AdvanceAwareCheck(PaymentEditor editor, boolean flag, Validator validator) {
		this.editor = editor;
		this.flag = flag;
		this.validator = validator;
	}

	@Override
	public MessageResult validate() {
		if (editor.isAdvancePayment() && !flag) {
			return null;
		} else if (editor.transaction.usesAllocations()) {
			return validator.validate();
		}
		return null;
	}
}
