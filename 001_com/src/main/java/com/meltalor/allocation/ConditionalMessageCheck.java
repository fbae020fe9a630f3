/*
 * Gives an error when nothing is allocated and the type isn't advance payment, with the form
 * config's key as the message text; in every other case it gives null.
 */
package com.meltalor.allocation;

import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class ConditionalMessageCheck implements Validator {

	final PaymentEditor editor;

	ConditionalMessageCheck(PaymentEditor editor) {
		this.editor = editor;
	}

	@Override
	public MessageResult validate() {
		// Nothing allocated is an error except for advance payments, matching isChanged().
		if (editor.isNothingAllocated() && !editor.isAdvancePayment()) {
			return new MessageResult(
					editor.transaction.getFormConfig().key,
					ActionCombo.ERROR);
		}
		return null;
	}
}
