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
		// Amounts are debit positive and the amount is on the bank's side: money in (creditSide)
		// must be a debit, money out a credit. For example, -50 received is invalid.
		boolean invalid = (amount.compareTo(Amount.ZERO) < 0) == editor.transaction.getFormConfig().creditSide;
		if (invalid && !editor.transaction.getFormConfig().allowSplit) {
			return new MessageResult(
				editor.getPlainLabel() + " must be positive",
				ActionCombo.ERROR);
		}
		return null;
	}
}
