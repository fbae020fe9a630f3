/*
 * Tax-rate text model for the ledger panel. Each edit passes the old and new rate to the treatment
 * editor, then rewrites the posting's rate through applyRate.
 */
package com.meltalor.allocation;

import com.meltalor.business.TaxRate;
import com.meltalor.ui.Formats;
import com.meltalor.ui.TaxRateList;

class RateInputField extends TaxRateList {

	final BankImportController owner;

	final LedgerPanel panel;

	RateInputField(LedgerPanel panel, String text, BankImportController owner) {
		super(text);
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	protected void onNameChanged(String oldValue, String newValue) {
		TaxRate oldRate = Formats.parseRateOrNull(oldValue);
		TaxRate newRate = Formats.parseRateOrNull(newValue);
		panel.rateField.onOptionChanged(oldRate, newRate);
		panel.applyRate();
		// Unparseable text is left as typed and the table is not refreshed; a parsed rate is shown
		// as Formats.formatRate renders it.
		if (newRate != null) {
			this.setText(Formats.formatRate(newRate));
			panel.owner.dataModel.refresh();
		}
	}

}
