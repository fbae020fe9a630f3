/*
 * VAT treatment editor bound to an allocation session. Each view refresh runs the session's
 * onChanged callback, and the option list is a TransactionList built over this editor.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.TaxRate;
import com.meltalor.business.VatTreatment;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.ContextRegistry;

import java.util.List;

class LinesSupport extends VatTreatmentEditor {

	final AllocationSession owner;

	LinesSupport(final AllocationSession owner, final ContextRegistry registry,
			final ClassRegistry instances, final VatTreatment handler, final TaxRate defaultRate,
			final AccountingBasis basis) {
		super(registry, instances, handler, defaultRate, basis);
		this.owner = owner;
	}

	@Override
	protected void refreshView() {
		// Any repainting is left to whatever the session's onChanged callback does.
		this.owner.onChanged.run();
	}

	@Override
	protected List getOptions() {
		return new TransactionList(this);
	}
}
