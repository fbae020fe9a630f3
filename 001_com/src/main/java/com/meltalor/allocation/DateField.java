/*
 * Tax-rate list for one document line. When its text changes, it keeps a trailing blank line and
 * gives the parsed old and new rates to the editor's VAT calculator. The line's VAT text is
 * recomputed only when the rate really changed, and the editor refreshes last.
 */
package com.meltalor.allocation;

import com.meltalor.business.TaxRate;
import com.meltalor.ui.Formats;
import com.meltalor.ui.TaxRateList;
import com.meltalor.util.ObjectUtil;

class DateField extends TaxRateList {

	DateField(DocumentModel model, String text, DocumentEditor editor) {
		super(text);
		this.model = model;
		outer = editor;
	}

	@Override
	protected void onNameChanged(String oldText, String newText) {
		model.owner.ensureTrailingLine();
		TaxRate oldRate = Formats.parseRateOrNull(oldText);
		TaxRate newRate = Formats.parseRateOrNull(newText);
		model.owner.vatCalculator.onOptionChanged(oldRate, newRate);
		// Recomputing only on a real rate change keeps a hand-entered VAT amount when the same
		// rate is re-entered.
		if (!ObjectUtil.equal(oldRate, newRate))
			model.updateDeliveryText();
		model.owner.refreshState();
	}

	final DocumentModel model;
	final DocumentEditor outer;

}
