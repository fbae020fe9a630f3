/*
 * Reports an error when the allocation section's VAT check says canRevert, asking for another VAT
 * treatment or zero rates; otherwise it gives null.
 */
package com.meltalor.allocation;

import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

class VatChargeCheck implements Validator {

	final PaymentEditor editor;

	VatChargeCheck(PaymentEditor editor) {
		this.editor = editor;
	}

	@Override
	public MessageResult validate() {
		if (editor.allocationSection.getVatCheck().canRevert()) {
			return new MessageResult(
					"The selected VAT Treatment doesn't allow VAT to be charged.  Either click More Options and change the VAT Treatment, or set all VAT rates to zero.",
					ActionCombo.ERROR);
		}
		return null;
	}

}
