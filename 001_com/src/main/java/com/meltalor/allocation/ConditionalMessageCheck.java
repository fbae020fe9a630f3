package com.meltalor.allocation;

import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.ValidationMessage;
import com.meltalor.ui.Validator;

class ConditionalMessageCheck implements Validator {

	final PaymentEditor editor;

	ConditionalMessageCheck(PaymentEditor editor) {
		this.editor = editor;
	}

	@Override
	public ValidationMessage validate() {
		// Over-allocation is an error except for advance payments, matching isChanged().
		if (editor.isOverAllocated() && !editor.isAdvancePayment()) {
			return new ValidationMessage(
					editor.transaction.getFormConfig().overAllocatedMessage,
					ActionCombo.ERROR);
		}
		return null;
	}
}
