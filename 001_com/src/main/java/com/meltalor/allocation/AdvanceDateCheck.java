/*
 * Warns about advance payments only, when the advance section reports its date falls after the
 * editor's entered date.
 */
package com.meltalor.allocation;

import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.Formats;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;
import app.date.SimpleDate;

class AdvanceDateCheck implements Validator {

	final PaymentEditor editor;

	AdvanceDateCheck(PaymentEditor editor) {
		this.editor = editor;
	}

	@Override
	public MessageResult validate() {
		if (editor.isAdvancePayment()) {
			SimpleDate invoiceDate = Formats.parseDateOrNull(
					editor.getDate());
			// A date that doesn't parse gives null, so the check is skipped rather than failed.
			if (invoiceDate != null &&
					editor.advanceSection.isAfterInvoiceDate(invoiceDate)) {
				return new MessageResult("Warning: Advance payment date is after invoice date", ActionCombo.WARNING);
			}
		}
		return null;
	}
}
