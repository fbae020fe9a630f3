/*
 * Base for tabular VAT reports whose value is a single Period. Subclasses supply only buildReport;
 * the category, the default period and the picker all come from here.
 */
package com.meltalor.h.home;

import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.Period;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.ContextSettings;
import com.meltalor.allocation.TaxPeriodController;
import com.meltalor.allocation.TaxPeriodPicker;
import com.meltalor.util.StateListener;

public abstract class VatReportItem extends Report {

	public VatReportItem(String label, String description) {
		super(label, description, ReportCategory.VAT);
	}

	@Override
	protected Period getDefaultValue() {
		return TaxPeriodPicker.defaultRange();
	}

	@Override
	void generate(ContextSettings settings, Workspace store,
		StateListener callback) {
		ClassRegistry registry = settings.registryFor(TaxPeriodController.class);
		TaxPeriodController selector = new TaxPeriodController((Period) getValue());
		// Listens on the controller's value holder, so each period change reaches the callback.
		selector.getValueHolder().addListener(callback);
		registry.put(selector);
	}

	@Override
	boolean isTabular() {
		return true;
	}
}
