package com.meltalor.allocation;

import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class AmountNonZeroCheck implements Validator {

	final PaymentEditor editor;

	AmountNonZeroCheck(PaymentEditor editor) {
		this.editor = editor;
	}

	@Override
	public MessageResult validate() {
		Amount amount = editor.getAmountValue();
		// Zero is rejected before the sign test, whatever allowsNegative says.
		if (amount.isZero()) {
			return new MessageResult(
				editor.getPlainLabel() + " cannot be zero",
				ActionCombo.ERROR);
		}
		// Invalid when the sign disagrees with requiresAccount. For example, -50 with
		// requiresAccount false is invalid, and 50 with requiresAccount true is too.
		boolean invalid = (amount.compareTo(Amount.ZERO) < 0) != editor.transaction.getFormConfig().requiresAccount;
		if (invalid && !editor.transaction.getFormConfig().allowSplit) {
			return new MessageResult(
				editor.getPlainLabel() + " must be positive",
				ActionCombo.ERROR);
		}
		return null;
	}
}
