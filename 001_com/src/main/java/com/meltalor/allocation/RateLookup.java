/*
 * VAT treatment editor for the ledger panel. Its only option is the rate selected in the rate
 * list, and refreshing its view pushes the treatment into the current posting through applyRate.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.TaxRate;
import com.meltalor.business.VatTreatment;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.ContextRegistry;

import java.util.Arrays;
import java.util.List;

class RateLookup extends VatTreatmentEditor {

	final LedgerPanel panel;

	RateLookup(LedgerPanel panel, ContextRegistry registry, ClassRegistry rateClass, VatTreatment treatment,
			TaxRate defaultRate, AccountingBasis basis) {
		super(registry, rateClass, treatment, defaultRate, basis);
		this.panel = panel;
	}

	@Override
	protected List getOptions() {
		// The list always holds one element, which is null when no rate is selected.
		return Arrays.asList(new TaxRate[] { panel.splitField.getModel().getSelectedRate() });
	}

	@Override
	protected void refreshView() {
		panel.applyRate();
	}

}
