package com.meltalor.allocation;

import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class VatRateCheck implements Validator {

	final PaymentEditor editor;

	VatRateCheck(PaymentEditor editor) {
		this.editor = editor;
	}

	@Override
	public MessageResult validate() {
		// The allocations and the entered amount are on opposite sides, so they agree when their
		// debit-positive sum is zero.
		Amount difference = editor.currentAmount().add(
				editor.getAmountValue());
		if (difference.isZero()) {
			return null;
		}
		ImportOptions options = editor.transaction.getFormConfig();
		// For example, paid 100 and allocated 120 with creditSide false gives 20, not
		// negative, so positive is true.
		boolean positive = difference.isNegative() == options.creditSide;
		// Advance payments suppress only the non-matching side.
		if (editor.isAdvancePayment() && !positive) {
			return null;
		}
		String summary = positive ?
				options.heading : options.subheading;
		return new MessageResult(summary, ActionCombo.ERROR);
	}

}
